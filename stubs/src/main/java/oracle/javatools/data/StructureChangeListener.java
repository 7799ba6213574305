// Stand-in for the host IDE's oracle.javatools.data.StructureChangeListener.
package oracle.javatools.data;

public abstract class StructureChangeListener {
    public abstract void structureValuesChanged(StructureChangeEvent event);
}
