/*
 * Callbacks that report a list position for a tap or a check.
 */
package eq.mn.sayatan.Activities.Interface;

public interface ActiveLoanListener {

    void clicked(int position);

    void checkClicked(int position);
}
