/*
 * Holds one live entry's phone number, money and journal number; the phone number has its own
 * setter because it comes from the entry's key, and configFromUser copies another item's three
 * values into this one in place.
 */
package eq.mn.sayatan.Activities.Object;

/**
 * One entry of home/users/<group>; the phone number is the entry's key.
 */
public class UserItem {
    private String phoneNumber;
    private long money;
    private String journalNo;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public long getMoney() {
        return money;
    }

    public String getJournalNo() {
        return journalNo;
    }

    public void configFromUser(UserItem userItem) {
        phoneNumber = userItem.phoneNumber;
        money = userItem.money;
        journalNo = userItem.journalNo;
    }
}
