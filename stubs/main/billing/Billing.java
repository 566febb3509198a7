package billing;

/**
 * Stand-in for the in-app billing service behind DoodleGame.buyGoods, which can't be had here.
 * Every purchase answers unpaid; only a test's own call to setPaid lets purchases go through.
 */
public class Billing {
	private static boolean paid = false;

	public static void setPaid(boolean paid) {
		Billing.paid = paid;
	}

	/**
	 * True when the goods are paid for.
	 */
	public static boolean purchase(int goodsId) {
		return paid;
	}
}
