/*
 * Single callback that reports the index of the selected item.
 */
package eq.mn.sayatan.Activities.Interface;

public interface DateListener {
    void clicked(int selectedIndex);
}
