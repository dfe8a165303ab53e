/*
 * Holds the URL of one home-screen banner image; being Serializable, it can be put into a Bundle
 * or Intent.
 */
package eq.mn.sayatan.Activities.Object;

import java.io.Serializable;

public class BannerItem implements Serializable {
    private String bannerImageURL;

    public String getBannerImageURL() {
        return bannerImageURL;
    }

    public void setBannerImageURL(String bannerImageURL) {
        this.bannerImageURL = bannerImageURL;
    }
}
