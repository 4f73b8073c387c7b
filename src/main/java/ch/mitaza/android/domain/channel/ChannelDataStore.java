/*
 * Stores, reads and clears the chosen subnav value for each championship key.
 */
package ch.mitaza.android.domain.channel;

public interface ChannelDataStore {

    void clear();

    String getSelectedSubnav(String championship);

    void saveSelectedSubnav(String championship, String subnav);

}
