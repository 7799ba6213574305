// Stand-in for the host IDE's oracle.dbtools.raptor.backgroundTask.ISchedulingRule.
package oracle.dbtools.raptor.backgroundTask;

public interface ISchedulingRule {
}
