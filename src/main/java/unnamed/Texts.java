/*
 * Keeps the texts for the screens, dialogs, settings panel and sound prompt as public static
 * fields that can be reassigned in place. Single labels sit beside option arrays, and the class
 * has no logic of its own.
 */
package unnamed;

/**
 * Texts of the screens, dialogs and sound prompt.
 */
public final class Texts {
    public static String okLabel = "OK";
    public static String yesLabel = "Đồng ý";
    public static String cancelLabel = "Hủy";
    public static String backLabel = "Quay lại";
    public static String selectLabel = "Chọn";
    public static String saveLabel = "Lưu";
    public static String menuLabel = "Menu";
    public static String offLabel = "Tắt âm thanh";
    public static String waitingText = "Đang tải...";
    public static String noConnection = "Không kết nối được máy chủ";
    public static String smsSent = "Đã gửi tin nhắn";
    public static String smsFailed = "Gửi tin nhắn thất bại";
    public static String lockedMessage = "Hình đại diện này chưa mở khóa";
    public static String settingsTitle = "Cài đặt";
    /**
     * Three sound choices: no sound, medium volume and loud volume.
     */
    public static String[] soundOptions = {"Không âm thanh", "Âm lượng vừa", "Âm lượng lớn"};
    /**
     * Five rows of three texts each. Most rows pair an off and an on label with the option's name
     * as the last text.
     */
    public static String[][] settingOptions = {
        {"Tắt", "Bật", "Menu chạm"},
        {"Tắt", "Bật", "Chạm chọn ô"},
        {"", "", "Âm lượng"},
        {"Tắt", "Bật", "Đội mũ"},
        {"Tắt", "Bật", "Khác"}
    };
    public static String soundPrompt = "Bật âm thanh?";
    public static String avatarChosen = "Đã đổi hình đại diện";
    public static String itemsTitle = "Vật phẩm";
    public static String storageTitle = "Kho";
    public static String marketTitle = "Chợ";
    public static String startLabel = "Bắt đầu";
    public static String againLabel = "Chơi lại";
    public static String leaveLabel = "Rời đi";
    /**
     * Unlike the other fields, this is a resource name, not a text shown to the player.
     */
    public static String resourcePack = "game";
    public static String playingText = "Đang câu...";
    public static String signInLabel = "Đăng nhập";
    public static String logoutLabel = "Đăng xuất";
    public static String addAccountLabel = "Thêm tài khoản";
    public static String deleteLabel = "Xóa";
    public static String writeLabel = "Viết thư";
    public static String namePrompt = "Tên tài khoản:";
    /**
     * The second login prompt asks for a password, so valuePrompt and valuePrefix both refer to
     * that password.
     */
    public static String valuePrompt = "Mật khẩu:";
    public static String invitePrompt = "Số điện thoại của bạn bè:";
    public static String mailPrompt = "Nội dung thư:";
    public static String namePrefix = "Tên: ";
    public static String valuePrefix = "Mật khẩu: ";
    public static String failedText = "Trượt rồi!";
}
