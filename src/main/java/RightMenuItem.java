/**
 * Một mục của trình đơn phải trong operate (sáu mục, mỗi mục có trình đơn con).
 */
public class RightMenuItem {
	private String itemName;
	// paint và keyPressed đọc trực tiếp trường này
	public boolean isHasSubmenu;
	private int totalSubMenu;
	// tên các mục con, theo thứ tự addSubMenu
	public String[] subMenuNames;

	// itemId là số thứ tự của mục (1..6); vị trí của mục nằm ở mảng items1 của operate
	public RightMenuItem(String name, int itemId, boolean hasSubmenu, int total) {
		itemName = name;
		isHasSubmenu = hasSubmenu;
		totalSubMenu = total;
		subMenuNames = new String[total];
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
