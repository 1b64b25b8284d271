/**
 * Một mục của trình đơn trái trong operate (File, Công cụ, Hiệu ứng, Cài đặt, Other, Thoát):
 * tên mục, có trình đơn con hay không, và tên các mục con.
 */
public class MenuItem {
	// số MenuItem đã tạo; operate.keyPressed chia chiều cao trình đơn cho số này
	public static int totalInstances = 0;

	private String itemName;
	// paint và keyPressed đọc trực tiếp trường này
	public boolean isHasSubmenu;
	private int totalSubMenu;
	// tên các mục con, theo thứ tự addSubMenu
	public String[] subMenuNames;

	// itemId là số thứ tự của mục (1..6); vị trí của mục nằm ở mảng items của operate
	public MenuItem(String name, int itemId, boolean hasSubmenu, int total) {
		itemName = name;
		isHasSubmenu = hasSubmenu;
		totalSubMenu = total;
		subMenuNames = new String[total];
		totalInstances++;
	}

	// đặt tên mục con ở vị trí index
	public void addSubMenu(String name, int index) {
		subMenuNames[index] = name;
	}

	public String getItemName() {
		return itemName;
	}

	// số mục con; dùng để vẽ, tô sáng và quay vòng trình đơn con
	public int getTotalSubMenu() {
		return totalSubMenu;
	}
}
