/*
 * Holds a node's text, an optional Query kept for its children, and a child list grown through
 * addChild. getChildren returns the live list, so changes made through it affect this node.
 */
package oracle.dbtools.raptor.oviewer.base;

import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.query.Query;

/*
 * Class to contain details of a node.
 */

public class NodeData {
	private String _text;
	List<NodeData> _children;
	private Query _query;


	public NodeData(String text) {
		_text = text;
		_children = new ArrayList<NodeData>();
	}

	public String getText() {
		return _text;
	}

	public List<NodeData> getChildren() {
		return _children;
	}

	public void addChild(NodeData child) {
		_children.add(child);
	}


	public void setChildQuery(Query query) {
		_query = query;
	}

	public Query getChildQuery() {
		return _query;
	}
}
