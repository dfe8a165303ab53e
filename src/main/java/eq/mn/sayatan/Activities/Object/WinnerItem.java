/*
 * Getters-only phone number and prize, both strings; WinnerAdapter shows them in its rows.
 */
package eq.mn.sayatan.Activities.Object;

public class WinnerItem {
    private String phoneNumber;
    private String winPrice;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getWinPrice() {
        return winPrice;
    }
}
