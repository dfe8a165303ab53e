/*
 * Date and amount pair with getters only, so the fields are filled by reflection, as Gson does in
 * AdapterTest.
 */
package eq.mn.sayatan.Activities.Object;

public class DateItem {
    private String date;
    private String amount;

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }
}
