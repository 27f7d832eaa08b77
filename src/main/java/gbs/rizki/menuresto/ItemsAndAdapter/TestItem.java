package gbs.rizki.menuresto.ItemsAndAdapter;

/**
 * Plain holder for a title, a number string and a link. getTitle returns judul and getDescription
 * returns no.
 */
public class TestItem {
    private String judul;
    private String no;
    private String link;

    public TestItem(String title, String no, String link) {
        this.judul = title;
        this.no = no;
        this.link = link;
    }

    public String getTitle() {
        return judul;
    }

    public String getDescription() {
        return no;
    }

    public String getLink() {
        return link;
    }

}
