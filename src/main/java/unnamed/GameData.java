/*
 * Fills the static tables once, when the class is first used, and then answers lookups by id with
 * linear scans. readLines and split also serve other readers of text data, such as Database. Lines
 * with fewer than four fields are skipped, as are lines whose first field names no known table.
 * Lines of table 'a' are handed to Network.readAnimal. Every crop and item gets a blank 16×16
 * icon.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The game's tables, read from /farm/data.txt (one record a line, fields split by ';', the first
 * field names the table): c crops, i items, o objects (buildings). shopSeeds are the crops with
 * a seed price; animals and friends are filled by their own readers.
 */
public final class GameData {
    public static Vector crops = new Vector(), items = new Vector(), objects = new Vector(), animals = new Vector(), friends = new Vector();
    public static CropInfo[] shopSeeds;
    public static Image[] images = {Image.createImage(16, 16)};
    public static ImageRegion[] regions = {new ImageRegion(0, 0, 0, 16, 16)};

    static {
        String[] lines = readLines("/farm/data.txt");
        Vector seeds = new Vector();
        for (int i = 0; i < lines.length; i++) {
            Vector f = split(lines[i], ';');
            // A blank or comment-only line arrives as "" and splits into one field, so it is
            // dropped here before charAt(0) could see an empty string.
            if (f.size() < 4) {
                continue;
            }
            char table = ((String) f.elementAt(0)).charAt(0);
            if (table == 'c') {
                // c;id;name;growHours;lifeHours;price;premium;harvestId;productId(-1 none)
                CropInfo c = new CropInfo();
                c.itemId = (short) num(f, 1);
                c.name = (String) f.elementAt(2);
                c.growHours = num(f, 3);
                c.lifeHours = num(f, 4);
                c.prices[0] = num(f, 5);
                c.prices[1] = num(f, 6);
                c.harvestId = (short) num(f, 7);
                c.productId = (short) num(f, 8);
                // Any product id other than -1, including 0, sends the harvest straight to the
                // wares.
                c.directProduct = c.productId != -1;
                c.icon = Image.createImage(16, 16);
                crops.addElement(c);
                // Only crops with a coin price above 0 become shop seeds, kept in file order.
                if (c.prices[0] > 0) {
                    seeds.addElement(c);
                }
            } else if (table == 'i') {
                // i;id;name;kind;target;price;premium(0 not sold)
                FieldItem it = new FieldItem();
                it.id = (short) num(f, 1);
                it.name = (String) f.elementAt(2);
                it.kind = (byte) num(f, 3);
                it.target = num(f, 4);
                it.price = num(f, 5);
                it.premiumPrice = num(f, 6);
                // An item counts as buyable when either its coin price or its premium price is
                // above 0.
                it.buyable = it.price > 0 || it.premiumPrice > 0;
                it.icon = Image.createImage(16, 16);
                items.addElement(it);
            } else if (table == 'o') {
                // o;id;name;price;premium
                objects.addElement(new FarmObject(num(f, 1), (String) f.elementAt(2), num(f, 3), num(f, 4)));
            } else if (table == 'a') {
                animals.addElement(Network.readAnimal(f));
            }
        }
        // The array is sized from the collected seeds, so it is empty, never null, when no crop
        // has a price.
        shopSeeds = new CropInfo[seeds.size()];
        seeds.copyInto(shopSeeds);
    }

    /**
     * The field is trimmed before parsing, so " 12 " reads as 12; a non-number throws
     * NumberFormatException, which fails the loading of the class.
     */
    private static int num(Vector f, int i) {
        return Integer.parseInt(((String) f.elementAt(i)).trim());
    }

    public static CropInfo findCrop(int id) {
        for (int i = 0; i < crops.size(); i++) {
            CropInfo c = (CropInfo) crops.elementAt(i);
            if (c.itemId == id) {
                return c;
            }
        }
        return null;
    }

    public static CropInfo getCrop(int id) {
        return findCrop(id);
    }

    /**
     * The crop whose seed the shop sells, or null.
     */
    public static CropInfo findSeed(int id) {
        // Searches only the crops with a seed price, so a crop sold at no price gives null here
        // even though findCrop finds it.
        for (int i = 0; i < shopSeeds.length; i++) {
            if (shopSeeds[i].itemId == id) {
                return shopSeeds[i];
            }
        }
        return null;
    }

    public static FarmObject findBuilding(int id) {
        for (int i = 0; i < objects.size(); i++) {
            FarmObject o = (FarmObject) objects.elementAt(i);
            if (o.id == id) {
                return o;
            }
        }
        return null;
    }

    public static Network findAnimal(int id) {
        for (int i = 0; i < animals.size(); i++) {
            Network a = (Network) animals.elementAt(i);
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /**
     * The lines of a UTF-8 text resource; none when it is missing.
     */
    public static String[] readLines(String resource) {
        Vector lines = new Vector();
        try {
            // For a missing resource this stream is null, and the read below then throws a
            // NullPointerException, which is caught and leaves the result empty.
            InputStream in = GameData.class.getResourceAsStream(resource);
            byte[] chunk = new byte[512];
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            // Reads 512-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(chunk)) > 0; ) {
                all.write(chunk, 0, n);
            }
            in.close();
            // The whole text is decoded at once, so a multi-byte UTF-8 character split across two
            // chunks still decodes correctly.
            lines = split(new String(all.toByteArray(), "UTF-8"), '\n');
        } catch (IOException e) {
        } catch (NullPointerException e) {
        }
        String[] result = new String[lines.size()];
        for (int i = 0; i < result.length; i++) {
            String s = (String) lines.elementAt(i);
            int hash = s.indexOf('#');
            // Everything from the first '#' is cut, then trim removes surrounding spaces and the
            // '\r' of CRLF line ends; "c;1;Corn # note" becomes "c;1;Corn".
            result[i] = (hash >= 0 ? s.substring(0, hash) : s).trim();
        }
        return result;
    }

    /**
     * Keeps empty parts: "a;;b" gives a, "", b; a trailing separator gives a trailing ""; a text
     * without a separator gives one part.
     */
    public static Vector split(String s, char sep) {
        Vector parts = new Vector();
        int start = 0;
        for (int i = s.indexOf(sep); i >= 0; i = s.indexOf(sep, start)) {
            parts.addElement(s.substring(start, i));
            start = i + 1;
        }
        parts.addElement(s.substring(start));
        return parts;
    }
}
