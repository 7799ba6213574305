/*
 * Checks how ViewerEditorAddin weighs a viewer node for a tab and how ViewerAddin's XML parser
 * registers display definitions. getEditorWeight with no argument gives the addin's own weight;
 * given a node it returns that weight when the tab applies and NaN when it does not, so the tests
 * compare against the no-argument value instead of a fixed number. The helpers build nodes, viewer
 * nodes and addins directly, without the navigator, on a connection the test IDE creates.
 */
package oracle.dbtools.raptor.oviewer.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import oracle.dbtools.raptor.controls.display.AbstractDisplayModelParser;
import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.oviewer.TestIde;
import oracle.dbtools.raptor.oviewer.table.DataEditor;
import oracle.dbtools.raptor.oviewer.xmleditor.holders.XMLBasedEditor0;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.AddinManager;
import oracle.ide.model.TextNode;

import org.junit.jupiter.api.Test;

/** When a viewer tab is offered for an object. */
class ViewerEditorAddinTest {
    /**
     * Wraps a navigator node in a fresh ViewerNode whose viewed object is a DBObject built from
     * that node.
     */
    private static ViewerNode viewing(DatabaseNode node) {
        ViewerNode vn = new ViewerNode();
        vn.setViewedObject(new DBObject(node));
        return vn;
    }

    /**
     * Every node built here has owner PUBLIC, name T and the given TYPE, plus one extra property,
     * such as GENERATED=N, that the weight checks read.
     */
    private static Map<String, Object> props(String type, String key, String value) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("OWNER", "PUBLIC");
        p.put("NAME", "T");
        p.put("TYPE", type);
        p.put(key, value);
        return p;
    }

    /**
     * Builds an addin for one object type with a one-query model; a non-null requiredProp goes
     * into the model's extension values as key:value text, such as temporary:y.
     */
    private static ViewerEditorAddin addin(String name, String type, Class<?> editor, String requiredProp) {
        DisplayModel model = new DisplayModel();
        model.setName(name);
        Query q = new Query();
        q.setSql("select 1 from dual");
        model.addQuery(q);
        if (requiredProp != null) {
            model.getExtValues().put("requiredProp", requiredProp);
        }
        ViewerEditorAddin a = new ViewerEditorAddin(name, null, type, editor);
        a.setModel(model);
        return a;
    }

    @Test
    void weighsByTypeRequiredPropertyGeneratedTablesAndPlSql() throws Exception {
        String conn = TestIde.database("Oracle");
        // Folder URL for PUBLIC tables on the connection; the object URLs below are built under
        // it.
        String folder = DBURLFormatHelper.getURL("sqldev.nav", conn, null, "PUBLIC", "TABLE");
        DatabaseNode plain = new DatabaseNode(DBURLFormatHelper.getURL(folder, "A"), conn, props("TABLE", "GENERATED", "N"));
        DatabaseNode generated = new DatabaseNode(DBURLFormatHelper.getURL(folder, "B"), conn, props("TABLE", "GENERATED", "Y"));

        ViewerEditorAddin data = addin("Data", "TABLE", DataEditor.class, null);
        // GENERATED=N keeps the base weight, while GENERATED=Y gives NaN, so no Data tab is
        // offered for a generated table.
        assertEquals(data.getEditorWeight(), data.getEditorWeight(viewing(plain)));
        assertTrue(Float.isNaN(data.getEditorWeight(viewing(generated))));
        // An addin registered for VIEW does not apply to a TABLE node.
        assertTrue(Float.isNaN(addin("Data", "VIEW", DataEditor.class, null).getEditorWeight(viewing(plain))));

        ViewerEditorAddin temporary = addin("Rows", "TABLE", DataEditor.class, "temporary:y");
        DatabaseNode kept = new DatabaseNode(DBURLFormatHelper.getURL(folder, "C"), conn, props("TABLE", "TEMPORARY", "N"));
        DatabaseNode temp = new DatabaseNode(DBURLFormatHelper.getURL(folder, "D"), conn, props("TABLE", "TEMPORARY", "Y"));
        // With temporary:y required, TEMPORARY=N rejects the node, TEMPORARY=Y accepts it, and the
        // plain node, which has no TEMPORARY property at all, is accepted too.
        assertTrue(Float.isNaN(temporary.getEditorWeight(viewing(kept))));
        assertEquals(temporary.getEditorWeight(), temporary.getEditorWeight(viewing(temp)));
        assertEquals(temporary.getEditorWeight(), temporary.getEditorWeight(viewing(plain)));

        String pkgs = DBURLFormatHelper.getURL("sqldev.nav", conn, null, "PUBLIC", "PACKAGE");
        ViewerEditorAddin source = addin("Source", "PACKAGE", XMLBasedEditor0.class, null);
        // A DatabaseNode for a package gets the Source tab at its weight, but a PlSqlNode of the
        // same type gets NaN.
        assertEquals(source.getEditorWeight(), source.getEditorWeight(viewing(new DatabaseNode(DBURLFormatHelper.getURL(pkgs, "P"), conn, props("PACKAGE", "X", "")))));
        assertTrue(Float.isNaN(source.getEditorWeight(viewing(new PlSqlNode(DBURLFormatHelper.getURL(pkgs, "Q"), conn, props("PACKAGE", "X", ""))))));
    }

    @Test
    void skipsAnEditorThatCannotLoadAndANodeWithoutEditors() throws Exception {
        TestIde.start();
        ViewerAddin addin = (ViewerAddin) AddinManager.getAddinManager().getAddin(ViewerAddin.class);
        // XMLParser is a nested class reached by reflection; its constructor takes the outer
        // ViewerAddin, and setAccessible lets the test call it.
        Constructor<?> parser = Class.forName(ViewerAddin.class.getName() + "$XMLParser").getDeclaredConstructor(ViewerAddin.class);
        parser.setAccessible(true);
        // Two GADGET displays: the first names a class that does not exist, the second names no
        // class.
        String xml = "<displays><display objectType=\"GADGET\" name=\"Broken\" class=\"no.such.Editor\"><query><sql>select 1 from dual</sql></query></display>"
                + "<display objectType=\"GADGET\" name=\"Parts\"><query><sql>select 1 from dual</sql></query></display></displays>";
        ((AbstractDisplayModelParser) parser.newInstance(addin)).processXML(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        // Parts is the first entry under Oracle#GADGET, so Broken was left out and parsing went on
        // past it.
        assertEquals("Parts", addin.getXMLEditors().get("Oracle#GADGET").get(0).getName());
        // TextNode has no display models, so the result is empty.
        assertTrue(addin.getModels(TextNode.class).isEmpty());
    }
}
