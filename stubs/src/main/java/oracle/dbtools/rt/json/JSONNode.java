// Stand-in for the host IDE's oracle.dbtools.rt.json.JSONNode.
package oracle.dbtools.rt.json;

/** A value of a JSON document tree. */
public interface JSONNode {
}
