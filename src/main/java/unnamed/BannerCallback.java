/*
 * Callback contract that receives a banner's position, banner value, title and content.
 */
package unnamed;

public interface BannerCallback {
    public void displayBanner(int position,String banner, String title, String content);

}
