package com.quareren.minshi.greatteacher.protocol;

/**
 * Plain holder of int values. Every field defaults to 0, and each getter and setter reads or
 * writes exactly one field with no checks.
 */
public class CUSTOM_SMS_ENTITY {
	private int newDzf;
	private int newYzf;
	private int orderCancel;
	private int YdystdFqYk;
	private int YdystdQrYk;
	private int YdyKcqx;
	private int YdyKcqyttz;
	private int YdyKcqyxxtz;
	private int BKnewDzf;
	private int BknewYzf;
	private int BkorderCancel;
	private int Bkmb;
	private int Lxtz;
	private int Zjdz;
	/**
	 * @return the newDzf
	 */
	public int getNewDzf() {
		return newDzf;
	}
	/**
	 * @param newDzf the newDzf to set
	 */
	public void setNewDzf(int newDzf) {
		this.newDzf = newDzf;
	}
	/**
	 * @return the newYzf
	 */
	public int getNewYzf() {
		return newYzf;
	}
	/**
	 * @param newYzf the newYzf to set
	 */
	public void setNewYzf(int newYzf) {
		this.newYzf = newYzf;
	}
	/**
	 * @return the orderCancel
	 */
	public int getOrderCancel() {
		return orderCancel;
	}
	/**
	 * @param orderCancel the orderCancel to set
	 */
	public void setOrderCancel(int orderCancel) {
		this.orderCancel = orderCancel;
	}
	/**
	 * @return the ydystdFqYk
	 */
	public int getYdystdFqYk() {
		// The capitalised fields differ from the lowercase accessor names. Code that maps by field
		// name sees the capitalised form, and code that goes through the accessors sees the
		// lowercase form.
		return YdystdFqYk;
	}
	/**
	 * @param ydystdFqYk the ydystdFqYk to set
	 */
	public void setYdystdFqYk(int ydystdFqYk) {
		// No "this." is needed here because the capitalised field name differs from the parameter
		// name.
		YdystdFqYk = ydystdFqYk;
	}
	/**
	 * @return the ydystdQrYk
	 */
	public int getYdystdQrYk() {
		return YdystdQrYk;
	}
	/**
	 * @param ydystdQrYk the ydystdQrYk to set
	 */
	public void setYdystdQrYk(int ydystdQrYk) {
		YdystdQrYk = ydystdQrYk;
	}
	/**
	 * @return the ydyKcqx
	 */
	public int getYdyKcqx() {
		return YdyKcqx;
	}
	/**
	 * @param ydyKcqx the ydyKcqx to set
	 */
	public void setYdyKcqx(int ydyKcqx) {
		YdyKcqx = ydyKcqx;
	}
	/**
	 * @return the ydyKcqyttz
	 */
	public int getYdyKcqyttz() {
		return YdyKcqyttz;
	}
	/**
	 * @param ydyKcqyttz the ydyKcqyttz to set
	 */
	public void setYdyKcqyttz(int ydyKcqyttz) {
		YdyKcqyttz = ydyKcqyttz;
	}
	/**
	 * @return the ydyKcqyxxtz
	 */
	public int getYdyKcqyxxtz() {
		return YdyKcqyxxtz;
	}
	/**
	 * @param ydyKcqyxxtz the ydyKcqyxxtz to set
	 */
	public void setYdyKcqyxxtz(int ydyKcqyxxtz) {
		YdyKcqyxxtz = ydyKcqyxxtz;
	}

	/**
	 * @return the bKnewDzf
	 */
	public int getBKnewDzf() {
		// BKnewDzf and BknewYzf differ in the case of K, and each accessor follows its own field's
		// spelling. Keep both spellings when wiring by name.
		return BKnewDzf;
	}
	/**
	 * @param bKnewDzf the bKnewDzf to set
	 */
	public void setBKnewDzf(int bKnewDzf) {
		BKnewDzf = bKnewDzf;
	}
	/**
	 * @return the bknewYzf
	 */
	public int getBknewYzf() {
		return BknewYzf;
	}
	/**
	 * @param bknewYzf the bknewYzf to set
	 */
	public void setBknewYzf(int bknewYzf) {
		BknewYzf = bknewYzf;
	}
	/**
	 * @return the bkorderCancel
	 */
	public int getBkorderCancel() {
		return BkorderCancel;
	}
	/**
	 * @param bkorderCancel the bkorderCancel to set
	 */
	public void setBkorderCancel(int bkorderCancel) {
		BkorderCancel = bkorderCancel;
	}
	/**
	 * @return the bkmb
	 */
	public int getBkmb() {
		return Bkmb;
	}
	/**
	 * @param bkmb the bkmb to set
	 */
	public void setBkmb(int bkmb) {
		Bkmb = bkmb;
	}
	/**
	 * @return the lxtz
	 */
	public int getLxtz() {
		return Lxtz;
	}
	/**
	 * @param lxtz the lxtz to set
	 */
	public void setLxtz(int lxtz) {
		Lxtz = lxtz;
	}
	/**
	 * @return the zjdz
	 */
	public int getZjdz() {
		return Zjdz;
	}
	/**
	 * @param zjdz the zjdz to set
	 */
	public void setZjdz(int zjdz) {
		Zjdz = zjdz;
	}
}
