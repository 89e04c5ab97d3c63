/*
 * Holds one row of the payment method list. Its Type decides which field is used: the header title
 * for HEADER rows and the payment method for PAYMENT_METHOD rows.
 */
package com.elvavik.library.ticketing.paymentmethod;

import com.elvavik.library.ticketing.model.PaymentMethod;

public class PaymentMethodListItem
{
	private String mHeaderTitle;
	private PaymentMethod mPaymentMethod;
	private Type mType;
	private int mCardType;

	public int getCardType()
	{
		return mCardType;
	}

	public String getHeaderTitle()
	{
		return mHeaderTitle;
	}

	public PaymentMethod getPaymentMethod()
	{
		return mPaymentMethod;
	}

	public Type getType()
	{
		return mType;
	}

	public void setCardType(int cardType)
	{
		mCardType = cardType;
	}

	public void setHeaderTitle(String headerTitle)
	{
		mHeaderTitle = headerTitle;
	}

	public void setPaymentMethod(PaymentMethod paymentMethod)
	{
		mPaymentMethod = paymentMethod;
	}

	public void setType(Type type)
	{
		mType = type;
	}

	public enum Type
	{
		/**
		 * The constant order defines the view type numbers, so reordering these changes the value
		 * each row type maps to.
		 */
		PAYMENT_METHOD, HEADER, CREATE_NEW, EMAIL;

		/**
		 * Searches the constants linearly, so 1 returns HEADER. Any ordinal outside the range
		 * throws IllegalArgumentException.
		 */
		public static Type getTypeFromOrdinal(int ordinal)
		{
			Type[] types = Type.values();
			for (Type type : types)
			{
				if (type.ordinal() == ordinal)
				{
					return type;
				}
			}

			throw new IllegalArgumentException("ordinal value does not correspond to type: " + ordinal);
		}
	}
}
