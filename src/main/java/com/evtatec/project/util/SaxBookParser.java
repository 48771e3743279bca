package com.evtatec.project.util;

import com.evtatec.project.model.Data;
import com.evtatec.project.model.LeftItem;

import java.io.InputStream;
import java.lang.reflect.Field;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads argument.xml: each element sets the Data (or, inside an item, the LeftItem) property of
 * the same name; each item is added to Data's items in order.
 */
public class SaxBookParser extends DefaultHandler {
	private Data data;
	private LeftItem item;
	private StringBuilder text = new StringBuilder();

	public Data parse(InputStream is) throws Exception {
		data = new Data();
		// One instance handles one stream at a time, because the fields carry state between
		// callbacks.
		SAXParserFactory.newInstance().newSAXParser().parse(is, this);
		return data;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (qName.equals("item")) {
			item = new LeftItem();
		}
		// Text is cleared at every start tag, so an element with children gets only its trailing
		// whitespace, which trims to empty.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// The parser may deliver one element's text in several chunks, hence appending.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Inside an <item>, elements go to that LeftItem. Its closing tag appends it and returns
		// later elements to Data.
		if (qName.equals("item")) {
			data.getItems().add(item);
			item = null;
		} else {
			set(item != null ? item : data, qName, text.toString().trim());
		}
	}

	private void set(Object target, String name, String value)
			throws SAXException {
		try {
			Field field = target.getClass().getDeclaredField(name);
			field.setAccessible(true);
			// Only int and String fields are set; a field of any other type, such as items, is
			// left as it is. Empty or non-numeric text for an int throws NumberFormatException,
			// which is rethrown as a SAXException and stops the parse.
			if (field.getType() == int.class) {
				field.setInt(target, Integer.parseInt(value));
			} else if (field.getType() == String.class) {
				field.set(target, value);
			}
		} catch (NoSuchFieldException e) {
			// the root and <items> hold no value
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}
}
