/*
 * Display strings that screens pick by index. iconLabels has one more entry than iconNames: its
 * ninth, index 8, labels MainScreen's centre command, and accountMenu[3] labels MainScreen's right
 * command.
 */
package unnamed;

/**
 * Labels of the main menu, the account menu and the icon panels.
 */
public final class Labels {
    public static String okLabel = "OK";
    public static String[] mainMenu = {"Chơi", "Nông trại", "Bạn bè", "Danh sách", "Sự kiện", "Trợ giúp", "Giới thiệu", "Trang"};
    public static String[] accountMenu = {"Tài khoản", "Hồ sơ", "Mời bạn", "Cài đặt", "Xếp hạng"};
    public static String[] iconNames = {"shop", "items", "sync", "refresh", "gift", "mail", "news", "more"};
    public static String[] iconLabels = {"Cửa hàng", "Vật phẩm", "Thu hoạch", "Làm mới", "Quà", "Thư", "Tin tức", "Thêm", "Tiện ích"};
    public static String[] labelText = {"Nhiệm vụ", "Bảng tin", "Thoát"};
    public static String[] syncMessages = {"Đang thu hoạch...", "Đã thu hoạch xong. Làm mới nông trại?", "Không có ô nào chín"};
}
