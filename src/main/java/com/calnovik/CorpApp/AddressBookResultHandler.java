/*
 * Turns a decoded contact card into Android's insert-contact screen: the constructor wires the
 * three result buttons through ResultHandler, and the action button fills in the first name, phone
 * number and email of the parsed card.
 */
package com.calnovik.CorpApp;

import android.content.Intent;
import android.provider.ContactsContract;

import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;

public class AddressBookResultHandler extends ResultHandler
{
	public AddressBookResultHandler(QRCodeActivity activity, ParsedResult result)
	{
		super(activity, result);
		bindButtons(R.id.button3, R.id.button4, R.id.button5);
	}

	@Override
	protected void handleAction()
	{
		AddressBookParsedResult contact = (AddressBookParsedResult) mResult;
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
		intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, first(contact.getNames()));
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, first(contact.getPhoneNumbers()));
		intent.putExtra(ContactsContract.Intents.Insert.EMAIL, first(contact.getEmails()));
		mActivity.startActivity(intent);
	}

	/**
	 * Returns the first entry, or null for a null or empty array, so a card without an email, for
	 * example, passes a null extra instead of throwing.
	 */
	private static String first(String[] values)
	{
		return values == null || values.length == 0 ? null : values[0];
	}
}
