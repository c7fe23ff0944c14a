/*
 * Image observer that, once an image is fully loaded, stores an ImageIcon of it on the owner and
 * asks the owner to repaint. It returns false to stop further updates. The result depends on the
 * shared UiScaling.flag as well as on the incoming bits.
 */
package obnotia.administration.editors;

import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

class ImageLoadObserver implements ImageObserver
{

    private final CssBackgroundPainter owner;

    private ImageLoadObserver(CssBackgroundPainter newOwner)
    {
        owner = newOwner;
    }

    public boolean imageUpdate(Image image, int bits, int x, int y, int w, int h)
    {
        // Prints a decoded message to standard output on every update call, before the bits are
        // checked.
        System.out.println(unscrambleText(""));
        // 0x20 is ImageObserver.ALLBITS, so this keeps only the fully-loaded flag.
        int allBits = bits & 0x20;
        if(UiScaling.flag == 0)
        {
            if(allBits != 0)
            {
                // The icon is replaced before requestRepaint, so the repaint sees the new image.
                owner.backgroundIcon = new ImageIcon(image);
                System.out.println(unscrambleText(""));
                CssBackgroundPainter.requestRepaint(owner);
                return false;
            }
            // With flag 0 and the image not yet complete, this forces a true result, so AWT keeps
            // sending updates.
            allBits = 1;
        }
        // Reached with UiScaling.flag nonzero, allBits is 0x20 or 0; since 0x20 & 1 is 0, the
        // result is always false.
        return (allBits & 1) != 0;
    }

    /**
     * Uses the same single-pass XOR loop as CssAttributeValue.unscramble, with its own five keys
     * chosen by index modulo 5.
     */
    private static String unscrambleText(String in)
    {
        char chars[] = in.toCharArray();
        int len = chars.length;
        int k = 0;
        boolean flag = len != 1;
        int j = k;
        do
        {
body:
            {
                if(flag)
                {
                    if(k >= len)
                    {
                        break body;
                    }
                    j = k;
                }
                char original = chars[j];
                byte key;
                switch(k % 5)
                {
                case 0:
                    key = 98;
                    break;

                case 1:
                    key = 3;
                    break;

                case 2:
                    key = 21;
                    break;

                case 3:
                    key = 109;
                    break;

                default:
                    key = 37;
                    break;
                }
                char decoded = (char)(original ^ key);
                chars[j] = decoded;
                k++;
                if(len == 0)
                {
                    continue;
                }
                j = len;
                flag = true;
                continue;
            }
            break;
        } while(true);
        return new String(chars);
    }

}
