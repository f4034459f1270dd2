/*
 * Holds the farm's display texts as public static fields that any code of the package can read or
 * reassign. The labels, questions, prefixes, tab names and status lines sit side by side with no
 * grouping. priceLine is the only logic: it joins a coin price with an optional premium price.
 */
package unnamed;

/**
 * Texts of the farm and of the item, skill and stats menus.
 */
public final class Strings {
    public static String ACTION = "Hành động";
    public static String MENU = "Menu";
    public static String BACK = "Quay lại";
    public static String NEXT = "Tiếp";
    public static String HOME = "Về nhà";
    public static String SHARE = "Chia sẻ";
    public static String UPGRADE = "Nâng cấp";
    public static String UPGRADE_NEXT = "Nâng cấp tiếp";
    public static String CLOSE = "Đóng";
    /**
     * Stable shows this label on its one shared centre command near a stall, and swaps it for
     * ACTION near the pest house, each time the command is offered.
     */
    public static String COLLECT = "Thu";
    public static String ASK = "Xin";
    public static String REQUEST = "Yêu cầu";
    public static String WAIT = "Chờ";
    public static String STORAGE = "Kho";
    public static String FRIENDS = "Bạn bè";
    public static String GIFTS = "Quà";
    public static String TAB_SHOP = "Cửa hàng";
    public static String TAB_ITEMS = "Vật phẩm";
    public static String TAB_STORAGE = "Kho";
    public static String TAB_BAG = "Túi";
    public static String CLEAR_PLOT = "Dọn ô";
    public static String PLOT_INFO = "Thông tin";
    public static String RES_FARM = "farm";
    public static String CHOICE_FIRST = "Giúp đỡ";
    public static String CHOICE_SECOND = "Phá phách";
    public static String CONFIRM_QUESTION = "Bạn có chắc không?";
    public static String CONFIRM_PREFIX = "Bán cho";
    public static String CLEAR_CONFIRM = "Dọn ô này?";
    public static String LEAVE_QUESTION = "Rời nông trại này?";
    public static String NOTHING_LEFT = "Không còn gì";
    public static String NOT_YOUR_FARM = "Đây không phải nông trại của bạn";
    public static String OUT_OF = "Đã hết ";
    public static String PLAYER_NOT_FOUND = "Không tìm thấy người chơi";
    public static String SOLD_PREFIX = "Đã bán được ";
    public static String SOLD_SUFFIX = " vàng";
    public static String KIND_ONE_PREFIX = "Hạt ";
    public static String KIND_TWO_PREFIX = "Con ";
    public static String STATUS_HUNGRY = "Đói quá!";
    public static String STATUS_INFECTED = "Bị sâu!";
    public static String STATUS_SICK = "Bị bệnh!";
    public static String STATUS_WEAK = "Yếu quá!";
    /**
     * SpriteSheet.sellCommand uses SELL as the entry label and SELL_QUESTION as the question its
     * ConfirmAction asks before selling the selected animal.
     */
    public static String SELL = "Bán";
    public static String SELL_QUESTION = "Bán con vật này?";
    public static String BOUGHT = "Đã mua ";
    public static String ANIMAL_CARE = "Chăm vật nuôi";
    public static String chancePrefix = "Tỉ lệ: ";
    public static String kindLabelA = "Thẻ ";
    public static String kindLabelB = "Quái ";
    public static String levelPrefix = "Cấp: ";
    public static String namePrefix = "Tên: ";
    public static String spellPrefix = "Hiệu lực: ";
    public static String spellSuffix = " điểm";
    public static String[] confirmTexts = {"Dùng vật phẩm này?", "Bán vật phẩm này?", "Mua vật phẩm này?", "Ghép vật phẩm này?"};
    public static String[] effectLabels = {"Tấn công: ", "Phòng thủ: ", "Mô tả"};
    public static String skillQuestion = "Dùng kỹ năng này?";
    public static String slotLabel = "Đang trang bị";
    public static String slotPrefix = "Ô ";
    public static String emptySlot = "Trống";
    public static String[] heroTabs = {"Vật phẩm", "Kỹ năng", "Chỉ số", "Người chơi"};
    /**
     * ShopAction pairs these three tabs, in this order, with three entry lists: the goods from the
     * server, then the hero's own items read once and listed twice in two different modes.
     * Reordering the names without the lists would mislabel the tabs.
     */
    public static String[] shopTabs = {"Mua", "Bán", "Ghép"};
    public static String[] heroCommands = {"Cấp", "Trang bị", "Đi theo", "Dừng"};
    public static String[] statLabels = {"Thưởng +", "Sức mạnh", "Nhanh nhẹn", "Trí tuệ", "Sinh lực", "May mắn"};
    public static String NO_CROP = "Đất trống";
    public static String TEND = "Chăm sóc";
    public static String STAGE = "giai đoạn ";
    public static String FERTILITY = "độ màu ";
    public static String DRY = "khô";
    public static String WEEDY = "có cỏ";
    public static String INFESTED = "có sâu";
    /**
     * StockEntry concatenates the item's count right after this text, so the trailing space is
     * what separates label and number.
     */
    public static String QUANTITY = "Số lượng: ";
    public static String NOT_ENOUGH = "Không đủ tiền";
    public static String BUY_QUESTION = "Trả bằng gì?";
    /**
     * COINS and PREMIUM start with a space because priceLine appends each one directly after its
     * number.
     */
    public static String COINS = " xu";
    public static String PREMIUM = " gói";

    /**
     * A price in coins and, when there is one, in premium currency.
     */
    public static String priceLine(int coins, int premium) {
        // For example, priceLine(120, 0) gives 120 followed by COINS alone, while priceLine(120,
        // 5) adds " / 5" followed by PREMIUM. A premium of zero or below is left out entirely.
        return coins + COINS + (premium > 0 ? " / " + premium + PREMIUM : "");
    }
}
