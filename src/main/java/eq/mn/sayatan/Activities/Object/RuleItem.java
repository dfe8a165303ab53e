/*
 * Read-only place and percent; in the test data the four percents 50, 30, 15 and 5 add up to 100.
 */
package eq.mn.sayatan.Activities.Object;

/**
 * One entry of config/rule: the place and its share of the prize in percent.
 */
public class RuleItem {
    private int index;
    private int percent;

    public int getIndex() {
        return index;
    }

    public int getPercent() {
        return percent;
    }
}
