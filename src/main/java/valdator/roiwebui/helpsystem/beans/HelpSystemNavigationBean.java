package valdator.roiwebui.helpsystem.beans;

public class HelpSystemNavigationBean {

	private int startPosition = 0;

	private int maxItems = 0;

	public HelpSystemNavigationBean() {
		super();
	}

	public int getStartPosition() {
		return startPosition;
	}

	public int getStartDisplayPosition() {
		return startPosition + 1;
	}

	public void setStartPosition(int i) {
		startPosition = i;
	}

	public int getNextPosition() {
		return startPosition + 1;
	}

	public int getPreviousPosition() {
		return startPosition - 1;
	}

	public int getMaxItems() {
		return maxItems;
	}

	public int getLastItemPosition() {
		return maxItems - 1;
	}

	public void setMaxItems(int i) {
		maxItems = i;
	}

	public boolean getHasNext() {
		return (startPosition < (maxItems - 1));
	}

	public boolean getHasPrevious() {
		return (startPosition > 0);
	}
}
