/*
 * A mutable holder of seven ad unit id strings under a fixed id; AdsKeyRepository maps each field
 * to a column of the ads_key table and back.
 */
package oreo.player.music.org.oreomusicplayer.data.model.entity;

/**
 * The ad unit ids; getInstance() is the database's one row, id 1, in memory.
 */
public class AdsEntity {
    /**
     * Built once when the class loads, with id 1; every caller of getInstance shares this one
     * object, so a value set through a setter is seen by all of them.
     */
    private static final AdsEntity instance = new AdsEntity(1, "", "", "", "", "", "", "");

    /**
     * The only field with no setter, so it never changes after construction; updateAdsIdRx uses it
     * to find the row to overwrite.
     */
    private final int id;
    private String banner;
    private String goHome;
    private String fullInContent;
    private String adsNative;
    private String exit;
    private String backToForeGround;
    private String menu;

    /**
     * Arguments follow the column order of the ads_key table, which AdsKeyRepository.getAdsId
     * reads by index, so reordering either side breaks the mapping.
     */
    public AdsEntity(int id, String banner, String goHome, String fullInContent, String adsNative,
                     String exit, String backToForeGround, String menu) {
        this.id = id;
        this.banner = banner;
        this.goHome = goHome;
        this.fullInContent = fullInContent;
        this.adsNative = adsNative;
        this.exit = exit;
        this.backToForeGround = backToForeGround;
        this.menu = menu;
    }

    public static AdsEntity getInstance() {
        return instance;
    }

    public int getId() {
        return id;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getGoHome() {
        return goHome;
    }

    public void setGoHome(String goHome) {
        this.goHome = goHome;
    }

    public String getFullInContent() {
        return fullInContent;
    }

    public void setFullInContent(String fullInContent) {
        this.fullInContent = fullInContent;
    }

    public String getAdsNative() {
        return adsNative;
    }

    public void setAdsNative(String adsNative) {
        this.adsNative = adsNative;
    }

    /**
     * Stored in the exit_app column.
     */
    public String getExit() {
        return exit;
    }

    public void setExit(String exit) {
        this.exit = exit;
    }

    /**
     * Stored in the back_to_foreground column.
     */
    public String getBackToForeGround() {
        return backToForeGround;
    }

    public void setBackToForeGround(String backToForeGround) {
        this.backToForeGround = backToForeGround;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }
}
