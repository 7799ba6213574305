// Shows the objects of a type in the list frame and marks the type's link as the current one.
function $n(type) {
  window.open(type + "/index.html", "ObjectListFrame");
  var links = document.getElementsByTagName("a");
  for (var i = 0; i < links.length; i++) {
    links[i].className = links[i].id == type ? "current" : "";
  }
}

// Shows only the elements of the tag in the div whose text holds the typed text.
function $d_Find(div, text, tag) {
  var items = document.getElementById(div).getElementsByTagName(tag);
  for (var i = 0; i < items.length; i++) {
    items[i].style.display = items[i].innerHTML.toLowerCase().indexOf(text.toLowerCase()) < 0 ? "none" : "";
  }
}
