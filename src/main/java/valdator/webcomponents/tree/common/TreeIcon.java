package valdator.webcomponents.tree.common;

/**
 * The icon of a tree node, relative to the image servlet.
 */
public class TreeIcon
{
    private String imageUrl = null;

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }
}
