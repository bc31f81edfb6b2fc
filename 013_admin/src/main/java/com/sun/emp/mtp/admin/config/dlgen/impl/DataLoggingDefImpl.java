/*
 * Maps a data-logging configuration between XML and Java objects. The configuration holds five
 * scalar settings, each paired with a has_ flag that records whether it was ever assigned, and a
 * list of record entries that each carry one name. Serialization writes the elements enabled,
 * interval, file_archiving_at_start, file_archiving_at_size and file_archiving_size in that order,
 * followed by one record element per list entry. Unmarshalling runs through the inner Unmarshaller
 * state machine, which accepts the same elements in the same order, parses each text value into
 * its field and sets its flag. The contents of each record are handed to a nested RecordTypeImpl
 * handler that fills in the name.
 */
package com.sun.emp.mtp.admin.config.dlgen.impl;

import com.sun.emp.mtp.admin.config.dlgen.DataLoggingDef;
import com.sun.emp.mtp.admin.config.dlgen.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.emp.mtp.admin.config.dlgen.impl.runtime.UnmarshallableObject;
import com.sun.emp.mtp.admin.config.dlgen.impl.runtime.UnmarshallingContext;
import com.sun.emp.mtp.admin.config.dlgen.impl.runtime.UnmarshallingEventHandler;
import com.sun.emp.mtp.admin.config.dlgen.impl.runtime.ValidatableObject;
import com.sun.emp.mtp.admin.config.dlgen.impl.runtime.XMLSerializable;
import com.sun.emp.mtp.admin.config.dlgen.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.serializer.Util;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DataLoggingDefImpl implements DataLoggingDef, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * Each primitive setting is paired with a has_ flag, because a default 0 or false cannot be
	 * told apart from a real value; the setters and the eatText methods set the flag to true, and
	 * nothing in this class clears it.
	 */
	protected boolean has_FileArchivingSize;
	protected long _FileArchivingSize;
	protected boolean has_FileArchivingAtSize;
	protected boolean _FileArchivingAtSize;
	protected boolean has_Interval;
	protected int _Interval;
	/**
	 * Holds the RecordTypeImpl entries that unmarshalling appends; serializeBody casts every entry
	 * to JAXBObject, so anything added through getRecords must implement that interface.
	 */
	protected ListImpl _Records;
	protected boolean has_Enabled;
	protected boolean _Enabled;
	protected boolean has_FileArchivingAtStart;
	protected boolean _FileArchivingAtStart;
	public final static Class version;
	/**
	 * Built on the first createRawValidator call and reused by every later call on any instance.
	 */
	private static Grammar schemaFragment;

	private final static Class PRIMARY_INTERFACE_CLASS() {
		return DataLoggingDef.class;
	}

	public long getFileArchivingSize() {
		return _FileArchivingSize;
	}
	
	/**
	 * Setting the flag here stops serializeBody, serializeAttributes and serializeURIs from
	 * reporting this value as missing.
	 */
	public void setFileArchivingSize(long value) {
		_FileArchivingSize = value;
		has_FileArchivingSize = true;
	}
	
	public boolean isFileArchivingAtSize() {
		return _FileArchivingAtSize;
	}
	
	public void setFileArchivingAtSize(boolean value) {
		_FileArchivingAtSize = value;
		has_FileArchivingAtSize = true;
	}
	
	public int getInterval() {
		return _Interval;
	}
	
	public void setInterval(int value) {
		_Interval = value;
		has_Interval = true;
	}
	
	/**
	 * Returns the backing list itself, so callers add and remove records through it; there is no
	 * setter for the list.
	 */
	public List getRecords() {
		return _Records;
	}
	
	public boolean isEnabled() {
		return _Enabled;
	}
	
	public void setEnabled(boolean value) {
		_Enabled = value;
		has_Enabled = true;
	}
	
	public boolean isFileArchivingAtStart() {
		return _FileArchivingAtStart;
	}
	
	public void setFileArchivingAtStart(boolean value) {
		_FileArchivingAtStart = value;
		has_FileArchivingAtStart = true;
	}
	
	/**
	 * A new instance starts with an empty record list and all five flags false, so serializing it
	 * before any setter is called reports five missing values and writes no record elements.
	 */
	public  DataLoggingDefImpl() {
		_Records = new ListImpl(new ArrayList());
	}
	
	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
		return new DataLoggingDefImpl.Unmarshaller(context);
	}
	
	/**
	 * The missing-value checks only pass errors to context.reportError; the element writing that
	 * follows is not guarded by the flags, so an unset field would be written with its default
	 * value if the serializer carries on.
	 */
	public void serializeBody(XMLSerializer context)
		throws SAXException {
		if (!has_FileArchivingSize) {
			context.reportError(Util.createMissingObjectError(this, "FileArchivingSize"));
		}
		if (!has_FileArchivingAtSize) {
			context.reportError(Util.createMissingObjectError(this, "FileArchivingAtSize"));
		}
		if (!has_Interval) {
			context.reportError(Util.createMissingObjectError(this, "Interval"));
		}
		int idx_Records = 0;
		int len_Records = _Records.size();
		if (!has_Enabled) {
			context.reportError(Util.createMissingObjectError(this, "Enabled"));
		}
		if (!has_FileArchivingAtStart) {
			context.reportError(Util.createMissingObjectError(this, "FileArchivingAtStart"));
		}
		// This element order is the order the Unmarshaller's states expect (0 enabled, 3 interval,
		// 6 at_start, 9 at_size, 12 size); it differs from the order of the field declarations, so
		// any reordering must change both sides together.
		context.startElement("", "enabled");
		context.endNamespaceDecls();
		context.endAttributes();
		// A failed conversion goes to handlePrintConversionException instead of propagating, so
		// the matching endElement below is still reached.
		try {
			context.text(DatatypeConverter.printBoolean(_Enabled), "Enabled");
		} catch (Exception e) {
			com.sun.emp.mtp.admin.config.dlgen.impl.runtime.Util.handlePrintConversionException(this, e, context);
		}
		context.endElement();
		context.startElement("", "interval");
		context.endNamespaceDecls();
		context.endAttributes();
		try {
			context.text(DatatypeConverter.printInt(_Interval), "Interval");
		} catch (Exception e) {
			com.sun.emp.mtp.admin.config.dlgen.impl.runtime.Util.handlePrintConversionException(this, e, context);
		}
		context.endElement();
		context.startElement("", "file_archiving_at_start");
		context.endNamespaceDecls();
		context.endAttributes();
		try {
			context.text(DatatypeConverter.printBoolean(_FileArchivingAtStart), "FileArchivingAtStart");
		} catch (Exception e) {
			com.sun.emp.mtp.admin.config.dlgen.impl.runtime.Util.handlePrintConversionException(this, e, context);
		}
		context.endElement();
		context.startElement("", "file_archiving_at_size");
		context.endNamespaceDecls();
		context.endAttributes();
		try {
			context.text(DatatypeConverter.printBoolean(_FileArchivingAtSize), "FileArchivingAtSize");
		} catch (Exception e) {
			com.sun.emp.mtp.admin.config.dlgen.impl.runtime.Util.handlePrintConversionException(this, e, context);
		}
		context.endElement();
		context.startElement("", "file_archiving_size");
		context.endNamespaceDecls();
		context.endAttributes();
		try {
			context.text(DatatypeConverter.printLong(_FileArchivingSize), "FileArchivingSize");
		} catch (Exception e) {
			com.sun.emp.mtp.admin.config.dlgen.impl.runtime.Util.handlePrintConversionException(this, e, context);
		}
		context.endElement();
		// Each record is written in three passes over the same entry: namespace URIs, then
		// attributes, then body. With two entries, idx_Records goes 0, 1, 2 and the loop stops
		// when it equals len_Records.
		while (idx_Records!= len_Records) {
			context.startElement("", "record");
			// The first two passes work on the copy idx, so only the body pass advances
			// idx_Records; advancing it earlier would mix one entry's attributes with the next
			// entry's body.
			int idx = idx_Records;
			context.childAsURIs(((JAXBObject)_Records.get(idx++)), "Records");
			context.endNamespaceDecls();
			idx = idx_Records;
			context.childAsAttributes(((JAXBObject)_Records.get(idx++)), "Records");
			context.endAttributes();
			context.childAsBody(((JAXBObject)_Records.get(idx_Records++)), "Records");
			context.endElement();
		}
	}
	
	/**
	 * This type writes no attributes of its own, but the same missing-value checks run again, so
	 * each unset setting is reported during this pass too.
	 */
	public void serializeAttributes(XMLSerializer context)
		throws SAXException {
		if (!has_FileArchivingSize) {
			context.reportError(Util.createMissingObjectError(this, "FileArchivingSize"));
		}
		if (!has_FileArchivingAtSize) {
			context.reportError(Util.createMissingObjectError(this, "FileArchivingAtSize"));
		}
		if (!has_Interval) {
			context.reportError(Util.createMissingObjectError(this, "Interval"));
		}
		int idx_Records = 0;
		int len_Records = _Records.size();
		if (!has_Enabled) {
			context.reportError(Util.createMissingObjectError(this, "Enabled"));
		}
		if (!has_FileArchivingAtStart) {
			context.reportError(Util.createMissingObjectError(this, "FileArchivingAtStart"));
		}
		while (idx_Records!= len_Records) {
			idx_Records += 1;
		}
	}
	
	/**
	 * Like serializeAttributes, this repeats the missing-value checks and declares no namespace
	 * URIs of its own.
	 */
	public void serializeURIs(XMLSerializer context)
		throws SAXException {
		if (!has_FileArchivingSize) {
			context.reportError(Util.createMissingObjectError(this, "FileArchivingSize"));
		}
		if (!has_FileArchivingAtSize) {
			context.reportError(Util.createMissingObjectError(this, "FileArchivingAtSize"));
		}
		if (!has_Interval) {
			context.reportError(Util.createMissingObjectError(this, "Interval"));
		}
		int idx_Records = 0;
		int len_Records = _Records.size();
		if (!has_Enabled) {
			context.reportError(Util.createMissingObjectError(this, "Enabled"));
		}
		if (!has_FileArchivingAtStart) {
			context.reportError(Util.createMissingObjectError(this, "FileArchivingAtStart"));
		}
		while (idx_Records!= len_Records) {
			idx_Records += 1;
		}
	}
	
	public Class getPrimaryInterface() {
		return DataLoggingDef.class;
	}
	
	/**
	 * Each call returns a new REDocumentDeclaration that wraps the shared grammar, which is
	 * deserialized only on the first call.
	 */
	public DocumentDeclaration createRawValidator() {
		if (schemaFragment == null) {
			schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
		}
		return new REDocumentDeclaration(schemaFragment);
	}
	
	static {
		version = JAXBVersion.class;
	}
	
	/**
	 * States 0 to 14 step through the five scalar elements in triples: expect the start tag,
	 * expect the text, expect the end tag. State 15 follows file_archiving_size, 16 is inside a
	 * record, 17 means a record's child has finished, and 18 waits for another record or hands
	 * control back to the parent.
	 */
	public class Unmarshaller
		extends AbstractUnmarshallingEventHandlerImpl
	{
	
		public Unmarshaller(UnmarshallingContext context) {
			super(context, "-------------------");
		}
		
		/**
		 * Lets a handler begin at a given state instead of state 0.
		 */
		protected Unmarshaller(UnmarshallingContext context, int startState) {
			this(context);
			state = startState;
		}
		
		public Object owner() {
			return DataLoggingDefImpl.this;
		}
		
		/**
		 * Any element that does not match the current state breaks out to super.enterElement,
		 * which decides how unexpected input is handled.
		 */
		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
			throws SAXException {
			switch (state) {
				case  0 :
					if (("enabled" == ___local)&&("" == ___uri)) {
						context.pushAttributes(__atts, true);
						state = 1;
						return;
					}
					break;
				case  3 :
					if (("interval" == ___local)&&("" == ___uri)) {
						context.pushAttributes(__atts, true);
						state = 4;
						return;
					}
					break;
				case  6 :
					if (("file_archiving_at_start" == ___local)&&("" == ___uri)) {
						context.pushAttributes(__atts, true);
						state = 7;
						return;
					}
					break;
				case  9 :
					if (("file_archiving_at_size" == ___local)&&("" == ___uri)) {
						context.pushAttributes(__atts, true);
						state = 10;
						return;
					}
					break;
				case  12 :
					if (("file_archiving_size" == ___local)&&("" == ___uri)) {
						context.pushAttributes(__atts, true);
						state = 13;
						return;
					}
					break;
				case  15 :
					if (("record" == ___local)&&("" == ___uri)) {
						context.pushAttributes(__atts, false);
						state = 16;
						return;
					}
					// Falling through to 18 means that zero records are accepted: if the element
					// after file_archiving_size is not a record, control goes straight back to the
					// parent.
					state = 18;
				case  18 :
					if (("record" == ___local)&&("" == ___uri)) {
						context.pushAttributes(__atts, false);
						state = 16;
						return;
					}
					revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
					return;
				case  16 :
					// The name element is handed to a new RecordTypeImpl handler, and 17 is passed
					// as the state this handler continues from; the resulting object is added to
					// _Records at once, before its name has been read.
					if (("name" == ___local)&&("" == ___uri)) {
						_Records.add(((RecordTypeImpl) spawnChildFromEnterElement(RecordTypeImpl.class, 17, ___uri, ___local, ___qname, __atts)));
						return;
					}
					break;
			}
			super.enterElement(___uri, ___local, ___qname, __atts);
		}
		
		/**
		 * Each popAttributes here matches the pushAttributes done when the same element was
		 * entered in enterElement.
		 */
		public void leaveElement(String ___uri, String ___local, String ___qname)
			throws SAXException {
			switch (state) {
				case  2 :
					if (("enabled" == ___local)&&("" == ___uri)) {
						context.popAttributes();
						state = 3;
						return;
					}
					break;
				case  5 :
					if (("interval" == ___local)&&("" == ___uri)) {
						context.popAttributes();
						state = 6;
						return;
					}
					break;
				case  8 :
					if (("file_archiving_at_start" == ___local)&&("" == ___uri)) {
						context.popAttributes();
						state = 9;
						return;
					}
					break;
				case  11 :
					if (("file_archiving_at_size" == ___local)&&("" == ___uri)) {
						context.popAttributes();
						state = 12;
						return;
					}
					break;
				case  14 :
					if (("file_archiving_size" == ___local)&&("" == ___uri)) {
						context.popAttributes();
						state = 15;
						return;
					}
					break;
				// Reaching the parent's end tag in state 15 means the list holds no records; the
				// state moves to 18 and the end tag is passed back to the parent.
				case  15 :
					state = 18;
				case  18 :
					revertToParentFromLeaveElement(___uri, ___local, ___qname);
					return;
				// Closing a record returns to state 18, so any number of record elements may
				// follow one another.
				case  17 :
					if (("record" == ___local)&&("" == ___uri)) {
						context.popAttributes();
						state = 18;
						return;
					}
					break;
			}
			super.leaveElement(___uri, ___local, ___qname);
		}
		
		/**
		 * Attributes are handed back to the parent only once all five scalars have been read
		 * (states 15 and 18); in every other state the base class handles them.
		 */
		public void enterAttribute(String ___uri, String ___local, String ___qname)
			throws SAXException {
			switch (state) {
				case  15 :
					state = 18;
				case  18 :
					revertToParentFromEnterAttribute(___uri, ___local, ___qname);
					break;
				default:
					super.enterAttribute(___uri, ___local, ___qname);
					break;
			}
		}
		
		public void leaveAttribute(String ___uri, String ___local, String ___qname)
			throws SAXException {
			switch (state) {
				case  15 :
					state = 18;
				case  18 :
					revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
					break;
				default:
					super.leaveAttribute(___uri, ___local, ___qname);
					break;
			}
		}
		
		/**
		 * The switch has no default, so text arriving in a state other than the ones listed (for
		 * example 0 or 16) is ignored. The eatText numbering does not follow element order:
		 * enabled uses eatText2 and file_archiving_at_size uses eatText1.
		 */
		public void handleText(String value)
			throws SAXException {
			try {
				switch (state) {
					case  1 :
						eatText2(value);
						state = 2;
						break;
					case  4 :
						eatText3(value);
						state = 5;
						break;
					case  7 :
						eatText4(value);
						state = 8;
						break;
					case  10 :
						eatText1(value);
						state = 11;
						break;
					case  13 :
						eatText5(value);
						state = 14;
						break;
					case  15 :
						state = 18;
					case  18 :
						revertToParentFromText(value);
						break;
				}
			} catch (RuntimeException e) {
				super.handleUnexpectedTextException(value, e);
			}
		}
		
		/**
		 * Whitespace is collapsed before parsing, so " true " becomes "true". The flag is set only
		 * after a successful parse, so a bad value leaves has_FileArchivingAtSize false and
		 * serialization later reports it missing.
		 */
		private void eatText1(String value)
			throws SAXException {
			try {
				_FileArchivingAtSize = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
				has_FileArchivingAtSize = true;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}
		
		private void eatText2(String value)
			throws SAXException {
			try {
				_Enabled = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
				has_Enabled = true;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}
		
		private void eatText3(String value)
			throws SAXException {
			try {
				// For example, "  60 " collapses to "60" and sets _Interval to 60; text that does
				// not fit an int throws and goes to handleParseConversionException, leaving
				// has_Interval unchanged.
				_Interval = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
				has_Interval = true;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}
		
		private void eatText4(String value)
			throws SAXException {
			try {
				_FileArchivingAtStart = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
				has_FileArchivingAtStart = true;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}
		
		private void eatText5(String value)
			throws SAXException {
			try {
				// Same pattern as eatText3, but with long range, so sizes beyond Integer.MAX_VALUE
				// are accepted.
				_FileArchivingSize = DatatypeConverter.parseLong(WhiteSpaceProcessor.collapse(value));
				has_FileArchivingSize = true;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}
		
	}
	
	/**
	 * A record entry with a single name value, created by the outer Unmarshaller when it meets a
	 * name element inside a record.
	 */
	public static class RecordTypeImpl
		implements DataLoggingDef.RecordType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
	{
	
		/**
		 * There is no has_ flag for this field: it stays null until it is set, and serializeBody
		 * writes it without a missing-value check.
		 */
		protected String _Name;
		public final static Class version;
		private static Grammar schemaFragment;
		
		private final static Class PRIMARY_INTERFACE_CLASS() {
			return DataLoggingDef.RecordType.class;
		}
		
		public String getName() {
			return _Name;
		}
		
		public void setName(String value) {
			_Name = value;
		}
		
		public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
			return new DataLoggingDefImpl.RecordTypeImpl.Unmarshaller(context);
		}
		
		/**
		 * Writes only the inner name element; the enclosing record element is written by
		 * DataLoggingDefImpl.serializeBody.
		 */
		public void serializeBody(XMLSerializer context)
			throws SAXException {
			context.startElement("", "name");
			context.endNamespaceDecls();
			context.endAttributes();
			try {
				context.text(_Name, "Name");
			} catch (Exception e) {
				com.sun.emp.mtp.admin.config.dlgen.impl.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endElement();
		}
		
		public void serializeAttributes(XMLSerializer context)
			throws SAXException {
		}
		
		public void serializeURIs(XMLSerializer context)
			throws SAXException {
		}
		
		public Class getPrimaryInterface() {
			return DataLoggingDef.RecordType.class;
		}
		
		public DocumentDeclaration createRawValidator() {
			if (schemaFragment == null) {
				schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
			}
			return new REDocumentDeclaration(schemaFragment);
		}
		
		static {
			version = JAXBVersion.class;
		}
		
		/**
		 * State 0 expects the name start tag, 1 its text, 2 its end tag, and 3 means the record is
		 * complete, so every further event is handed back to the outer handler.
		 */
		public class Unmarshaller
			extends AbstractUnmarshallingEventHandlerImpl
		{
		
			public Unmarshaller(UnmarshallingContext context) {
				super(context, "----");
			}
			
			protected Unmarshaller(UnmarshallingContext context, int startState) {
				this(context);
				state = startState;
			}
			
			public Object owner() {
				return DataLoggingDefImpl.RecordTypeImpl.this;
			}
			
			public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
				throws SAXException {
				switch (state) {
					case  0 :
						if (("name" == ___local)&&("" == ___uri)) {
							context.pushAttributes(__atts, true);
							state = 1;
							return;
						}
						break;
					case  3 :
						// Any element after name, such as the next record, ends this handler, and
						// the event is replayed in the parent.
						revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
						return;
				}
				super.enterElement(___uri, ___local, ___qname, __atts);
			}
			
			public void leaveElement(String ___uri, String ___local, String ___qname)
				throws SAXException {
				switch (state) {
					case  2 :
						if (("name" == ___local)&&("" == ___uri)) {
							context.popAttributes();
							state = 3;
							return;
						}
						break;
					case  3 :
						// This is how the parent's record end tag returns control; the outer
						// handler then sees it in state 17.
						revertToParentFromLeaveElement(___uri, ___local, ___qname);
						return;
				}
				super.leaveElement(___uri, ___local, ___qname);
			}
			
			public void enterAttribute(String ___uri, String ___local, String ___qname)
				throws SAXException {
				switch (state) {
					case  3 :
						revertToParentFromEnterAttribute(___uri, ___local, ___qname);
						break;
					default:
						super.enterAttribute(___uri, ___local, ___qname);
						break;
				}
			}
			
			public void leaveAttribute(String ___uri, String ___local, String ___qname)
				throws SAXException {
				switch (state) {
					case  3 :
						revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
						break;
					default:
						super.leaveAttribute(___uri, ___local, ___qname);
						break;
				}
			}
			
			/**
			 * Text in states 0 and 2 matches no case and is ignored; only state 1 stores it.
			 */
			public void handleText(String value)
				throws SAXException {
				try {
					switch (state) {
						case  1 :
							eatText1(value);
							state = 2;
							break;
						case  3 :
							revertToParentFromText(value);
							break;
					}
				} catch (RuntimeException e) {
					super.handleUnexpectedTextException(value, e);
				}
			}
			
			/**
			 * Unlike the outer class's values, the name is stored as received with no whitespace
			 * collapsing, so " cpu " keeps its spaces.
			 */
			private void eatText1(String value)
				throws SAXException {
				try {
					_Name = value;
				} catch (Exception e) {
					handleParseConversionException(e);
				}
			}
			
		}
		
	}
	
}
