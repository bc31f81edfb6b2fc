/*
 * Holds one alerting configuration (an enabled flag, an interval, three file-archiving settings
 * and a list of alert records) and turns it to and from XML through a small binding runtime.
 * Serialization runs in three passes, serializeURIs, serializeAttributes and serializeBody, which
 * the XMLSerializer calls in turn; each nested record is written through the same three passes.
 * Reading is driven by the nested Unmarshaller, a state machine fed SAX-style events that fills
 * the fields in a fixed element order. When it reaches the records it hands each one to a
 * RecordTypeImpl unmarshaller, which takes events until the record's last element and then gives
 * control back. The has_ flags shared by setters, parsers and serializers record which primitive
 * values have been set.
 */
package com.sun.emp.mtp.admin.config.algen.impl;

import com.sun.emp.mtp.admin.config.algen.impl.runtime.UnmarshallableObject;
import com.sun.emp.mtp.admin.config.algen.impl.runtime.UnmarshallingContext;
import com.sun.emp.mtp.admin.config.algen.impl.runtime.UnmarshallingEventHandler;
import com.sun.emp.mtp.admin.config.algen.impl.runtime.ValidatableObject;
import com.sun.emp.mtp.admin.config.algen.impl.runtime.XMLSerializable;
import com.sun.emp.mtp.admin.config.algen.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.SAXException;

/**
 * Each primitive property is paired with a has_ flag, because a primitive cannot be null and so
 * cannot show on its own whether it was ever assigned.
 */
public class AlertingDefImpl implements com.sun.emp.mtp.admin.config.algen.AlertingDef, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * The flag becomes true only through setEnabled or a successful parse in the unmarshaller;
     * nothing in this class sets it back to false.
     */
    protected boolean _Enabled;
    protected boolean has_Enabled;
    protected int _Interval;
    protected boolean has_Interval;
    protected boolean _FileArchivingAtSize;
    protected boolean has_FileArchivingAtSize;
    protected long _FileArchivingSize;
    protected boolean has_FileArchivingSize;
    protected boolean _FileArchivingAtStart;
    protected boolean has_FileArchivingAtStart;
    /**
     * Holds RecordTypeImpl entries added by the unmarshaller or by callers; serializeBody casts
     * every entry to JAXBObject, so any other kind of element fails at serialization time.
     */
    protected ListImpl _Records = new ListImpl(new ArrayList());

    public long getFileArchivingSize()
    {
        return _FileArchivingSize;
    }

    /**
     * Setting a value also marks it present, so a later serializeBody no longer reports
     * FileArchivingSize as missing, even if the value set is 0.
     */
    public void setFileArchivingSize(long value)
    {
        _FileArchivingSize = value;
        has_FileArchivingSize = true;
    }

    public boolean isFileArchivingAtSize()
    {
        return _FileArchivingAtSize;
    }

    public void setFileArchivingAtSize(boolean value)
    {
        _FileArchivingAtSize = value;
        has_FileArchivingAtSize = true;
    }

    public int getInterval()
    {
        return _Interval;
    }

    public void setInterval(int value)
    {
        _Interval = value;
        has_Interval = true;
    }

    /**
     * Returns the field itself rather than a copy, so additions or removals by the caller change
     * what serializeBody writes.
     */
    public List getRecords()
    {
        return _Records;
    }

    public boolean isEnabled()
    {
        return _Enabled;
    }

    public void setEnabled(boolean value)
    {
        _Enabled = value;
        has_Enabled = true;
    }

    public boolean isFileArchivingAtStart()
    {
        return _FileArchivingAtStart;
    }

    public void setFileArchivingAtStart(boolean value)
    {
        _FileArchivingAtStart = value;
        has_FileArchivingAtStart = true;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return new Unmarshaller(context);
    }

    /**
     * Writes the child elements in a fixed order (enabled, interval, file_archiving_at_start,
     * file_archiving_at_size, file_archiving_size, then one record element per list entry), the
     * same order the unmarshaller expects.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // A value never set is reported to the context, but this method does not stop: the
        // primitive's default (false, 0 or 0L) is still written below unless reportError itself
        // throws.
        if(!has_FileArchivingSize)
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "FileArchivingSize"));
        if(!has_FileArchivingAtSize)
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "FileArchivingAtSize"));
        if(!has_Interval)
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Interval"));
        // The record count is read once, before any output, so the loop below writes exactly that
        // many entries from index 0 up.
        int recordIndex = 0;
        int recordCount = _Records.size();
        if(!has_Enabled)
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Enabled"));
        if(!has_FileArchivingAtStart)
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "FileArchivingAtStart"));
        // Each leaf element follows the serializer's protocol: start the element, close the
        // namespace declarations, close the attributes, then write the text and end the element;
        // skipping a step leaves the serializer in the wrong phase.
        context.startElement("", "enabled");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            // The second argument names the property, so that a conversion failure caught below
            // can be reported against that property.
            context.text(DatatypeConverter.printBoolean(_Enabled), "Enabled");
        }
        catch(Exception e)
        {
            com.sun.emp.mtp.admin.config.algen.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "interval");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(DatatypeConverter.printInt(_Interval), "Interval");
        }
        catch(Exception e)
        {
            com.sun.emp.mtp.admin.config.algen.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "file_archiving_at_start");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(DatatypeConverter.printBoolean(_FileArchivingAtStart), "FileArchivingAtStart");
        }
        catch(Exception e)
        {
            com.sun.emp.mtp.admin.config.algen.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "file_archiving_at_size");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(DatatypeConverter.printBoolean(_FileArchivingAtSize), "FileArchivingAtSize");
        }
        catch(Exception e)
        {
            com.sun.emp.mtp.admin.config.algen.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "file_archiving_size");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(DatatypeConverter.printLong(_FileArchivingSize), "FileArchivingSize");
        }
        catch(Exception e)
        {
            com.sun.emp.mtp.admin.config.algen.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Writes one record element per entry; with an empty list the first check breaks at once
        // and no record element is written.
        do
        {
            if(recordIndex == recordCount)
                break;
            context.startElement("", "record");
            // The child is walked through the same three passes as this object: its namespace URIs
            // before the declarations close, its attributes before the attribute list closes, then
            // its body.
            context.childAsURIs((JAXBObject)_Records.get(recordIndex), "Records");
            context.endNamespaceDecls();
            context.childAsAttributes((JAXBObject)_Records.get(recordIndex), "Records");
            context.endAttributes();
            // The index is advanced only on this last of the three calls, so all three passes work
            // on the same entry.
            context.childAsBody((JAXBObject)_Records.get(recordIndex++), "Records");
            context.endElement();
        } while(true);
    }

    /**
     * Writes no attributes of its own; it only repeats the missing-value reports for the unset
     * primitives.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if(!has_FileArchivingSize)
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "FileArchivingSize"));
        if(!has_FileArchivingAtSize)
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "FileArchivingAtSize"));
        if(!has_Interval)
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Interval"));
        int recordIndex = 0;
        int recordCount = _Records.size();
        if(!has_Enabled)
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Enabled"));
        if(!has_FileArchivingAtStart)
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "FileArchivingAtStart"));
        do
        {
            if(recordIndex == recordCount)
                break;
            recordIndex++;
        } while(true);
    }

    /**
     * Declares no namespace URIs of its own; like serializeAttributes, it only repeats the
     * missing-value reports.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if(!has_FileArchivingSize)
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "FileArchivingSize"));
        if(!has_FileArchivingAtSize)
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "FileArchivingAtSize"));
        if(!has_Interval)
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Interval"));
        int recordIndex = 0;
        int recordCount = _Records.size();
        if(!has_Enabled)
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Enabled"));
        if(!has_FileArchivingAtStart)
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "FileArchivingAtStart"));
        do
        {
            if(recordIndex == recordCount)
                break;
            recordIndex++;
        } while(true);
    }

    /**
     * Gives the binding runtime the public interface this implementation stands for.
     */
    public Class getPrimaryInterface()
    {
        return com.sun.emp.mtp.admin.config.algen.AlertingDef.class;
    }

    /**
     * The grammar is built on the first call and kept in a static field, so every later call, on
     * any instance, wraps the same grammar in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator()
    {
        if(schemaFragment == null)
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Refers to the JAXBVersion class, linking this class to that version marker.
     */
    public static final Class version = (com.sun.emp.mtp.admin.config.algen.impl.JAXBVersion.class);
    /**
     * Stays null until createRawValidator first runs.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

/**
 * Parses an alerting element's content as a chain of states. For each leaf element the start tag
 * moves to the next state, its text is parsed there, and the end tag moves on again: enabled uses
 * 0 to 3, interval 3 to 6, file_archiving_at_start 6 to 9, file_archiving_at_size 9 to 12 and
 * file_archiving_size 12 to 15. States 15 to 18 read zero or more record elements; state 18 hands
 * any other event back to the parent handler.
 */
public class Unmarshaller extends com.sun.emp.mtp.admin.config.algen.impl.runtime.AbstractUnmarshallingEventHandlerImpl
{

    /**
     * Matches the start tag for the current state; a tag that does not fit the state falls through
     * to the base handler.
     */
    public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
        throws org.xml.sax.SAXException
    {
        // The loop lets a case change the state and send the same event through the switch again,
        // without taking a new event.
        do
        {
            switch(state)
            {
            case 0:
                // The names are compared with == rather than equals, so a match depends on the
                // context passing the same String instances as these literals.
                if("enabled" == ___local && "" == ___uri)
                {
                    context.pushAttributes(__atts, true);
                    state = 1;
                    return;
                }
                break;

            // State 15 is reached after file_archiving_size ends and may be followed by no records
            // at all, so anything other than a record start moves to state 18 and is checked again
            // there.
            case 15:
                if("record" == ___local && "" == ___uri)
                {
                    context.pushAttributes(__atts, false);
                    state = 16;
                    return;
                }
                // For example, with no records the parent's next start tag arrives here, moves to
                // 18, fails the record test there and is handed back to the parent.
                state = 18;
                continue;

            case 18:
                if("record" == ___local && "" == ___uri)
                {
                    context.pushAttributes(__atts, false);
                    state = 16;
                    return;
                }
                // Returns control, and this same event, to the handler that spawned this one,
                // which ends this object's parsing.
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return;

            case 16:
                if("name" == ___local && "" == ___uri)
                {
                    // A record's first child is its name element, so the child unmarshaller starts
                    // on that tag; when it finishes, this handler resumes in state 17 and the new
                    // record has already been added to the list.
                    _Records.add((RecordTypeImpl)spawnChildFromEnterElement(RecordTypeImpl.class, 17, ___uri, ___local, ___qname, __atts));
                    return;
                }
                break;

            case 3:
                if("interval" == ___local && "" == ___uri)
                {
                    context.pushAttributes(__atts, true);
                    state = 4;
                    return;
                }
                break;

            case 6:
                if("file_archiving_at_start" == ___local && "" == ___uri)
                {
                    context.pushAttributes(__atts, true);
                    state = 7;
                    return;
                }
                break;

            case 9:
                if("file_archiving_at_size" == ___local && "" == ___uri)
                {
                    context.pushAttributes(__atts, true);
                    state = 10;
                    return;
                }
                break;

            case 12:
                if("file_archiving_size" == ___local && "" == ___uri)
                {
                    context.pushAttributes(__atts, true);
                    state = 13;
                    return;
                }
                break;
            }
            // Any start tag not accepted above, such as an element out of order, is passed to the
            // base handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
            break;
        } while(true);
    }

    /**
     * Each end tag is accepted only in the state reached after that element's text; an end tag
     * that comes straight after its start tag, with no text event between, does not match here and
     * goes to the base handler.
     */
    public void leaveElement(String ___uri, String ___local, String ___qname)
        throws org.xml.sax.SAXException
    {
        do
        {
            switch(state)
            {
            case 2:
                if("enabled" == ___local && "" == ___uri)
                {
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;

            case 5:
                if("interval" == ___local && "" == ___uri)
                {
                    context.popAttributes();
                    state = 6;
                    return;
                }
                break;

            case 8:
                if("file_archiving_at_start" == ___local && "" == ___uri)
                {
                    context.popAttributes();
                    state = 9;
                    return;
                }
                break;

            case 11:
                if("file_archiving_at_size" == ___local && "" == ___uri)
                {
                    context.popAttributes();
                    state = 12;
                    return;
                }
                break;

            case 14:
                if("file_archiving_size" == ___local && "" == ___uri)
                {
                    context.popAttributes();
                    state = 15;
                    return;
                }
                break;

            // As in enterElement, an end tag here (the parent's closing tag when there are no
            // records) moves to 18 and is sent again, where it is handed back to the parent.
            case 15:
                state = 18;
                continue;

            case 18:
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return;

            // Reached when a record child hands back on the record's end tag; the attributes
            // pushed on entering the record are popped here, keeping pushes and pops paired.
            case 17:
                if("record" == ___local && "" == ___uri)
                {
                    context.popAttributes();
                    state = 18;
                    return;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
            break;
        } while(true);
    }

    /**
     * Only states 15 and 18 handle attribute events, by passing them toward the parent; in any
     * other state they go to the base handler.
     */
    public void enterAttribute(String ___uri, String ___local, String ___qname)
        throws org.xml.sax.SAXException
    {
        do
        {
            switch(state)
            {
            case 18:
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return;

            case 15:
                state = 18;
                continue;
            }
            super.enterAttribute(___uri, ___local, ___qname);
            break;
        } while(true);
    }

    public void leaveAttribute(String ___uri, String ___local, String ___qname)
        throws org.xml.sax.SAXException
    {
        do
        {
            switch(state)
            {
            case 18:
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return;

            case 15:
                state = 18;
                continue;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
            break;
        } while(true);
    }

    /**
     * Text is parsed only in the state just after a leaf start tag, and each such step moves one
     * state on. The helper numbers do not follow field order: state 1 uses eatText5 for enabled,
     * state 4 eatText1 for interval, 7 eatText2, 10 eatText3 and 13 eatText4.
     */
    public void handleText(String value)
        throws org.xml.sax.SAXException
    {
        try
        {
            switch(state)
            {
            case 1:
                eatText5(value);
                state = 2;
                return;

            case 4:
                eatText1(value);
                state = 5;
                return;

            case 7:
                eatText2(value);
                state = 8;
                return;

            case 10:
                eatText3(value);
                state = 11;
                return;

            case 13:
                eatText4(value);
                state = 14;
                return;

            // Text in state 15 is treated like text in state 18 and passed up to the parent.
            case 15:
                state = 18;
                // fall through

            case 18:
                revertToParentFromText(value);
                return;
            }
        }
        catch(RuntimeException e)
        {
            // A RuntimeException thrown while handling text is passed to the base handler's text
            // error routine instead of escaping; text in any state not listed above is dropped
            // without changing the state.
            handleUnexpectedTextException(value, e);
        }
        return;
    }

    /**
     * Gives the context the object being filled, so the parent can receive the finished
     * AlertingDefImpl.
     */
    public Object owner()
    {
        return AlertingDefImpl.this;
    }

    /**
     * Collapses whitespace before parsing, so " 30 " is read as 30; on a parse failure the error
     * is reported, and both _Interval and has_Interval keep their earlier values.
     */
    private void eatText1(String value)
        throws org.xml.sax.SAXException
    {
        try
        {
            _Interval = DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
            has_Interval = true;
            return;
        }
        catch(Exception e)
        {
            // Errors are passed to the base handler's conversion error routine rather than thrown
            // from here.
            handleParseConversionException(e);
            return;
        }
    }

    private void eatText2(String value)
        throws org.xml.sax.SAXException
    {
        try
        {
            _FileArchivingAtStart = DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
            has_FileArchivingAtStart = true;
            return;
        }
        catch(Exception e)
        {
            handleParseConversionException(e);
            return;
        }
    }

    private void eatText3(String value)
        throws org.xml.sax.SAXException
    {
        try
        {
            _FileArchivingAtSize = DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
            has_FileArchivingAtSize = true;
            return;
        }
        catch(Exception e)
        {
            handleParseConversionException(e);
            return;
        }
    }

    private void eatText4(String value)
        throws org.xml.sax.SAXException
    {
        try
        {
            _FileArchivingSize = DatatypeConverter.parseLong(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
            has_FileArchivingSize = true;
            return;
        }
        catch(Exception e)
        {
            handleParseConversionException(e);
            return;
        }
    }

    /**
     * Reads the enabled element in state 1; parseBoolean takes the XML Schema boolean forms such
     * as "true", "false", "1" and "0".
     */
    private void eatText5(String value)
        throws org.xml.sax.SAXException
    {
        try
        {
            _Enabled = DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
            has_Enabled = true;
            return;
        }
        catch(Exception e)
        {
            handleParseConversionException(e);
            return;
        }
    }

    /**
     * The string passed to the base constructor is kept as it stands.
     */
    public Unmarshaller(UnmarshallingContext context)
    {
        super(context, "-------------------");
    }

    /**
     * Lets a handler begin partway through the state chain; the state set here replaces whatever
     * the other constructor left.
     */
    protected Unmarshaller(UnmarshallingContext context, int startState)
    {
        this(context);
        state = startState;
    }
}



    /**
     * Returns the same interface class that getPrimaryInterface returns.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return com.sun.emp.mtp.admin.config.algen.AlertingDef.class;
    }

    /**
     * One alert record: seven text properties and an enabled flag, written and read as the child
     * elements of a record element.
     */
    public static class RecordTypeImpl implements com.sun.emp.mtp.admin.config.algen.AlertingDef.RecordType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * The String properties have no has_ flags; null shows that they are not set, and none of
         * them is checked before being written.
         */
        protected String _Name;
        protected boolean _Enabled;
        /**
         * Enabled is the only primitive in a record, so it alone is tracked by a flag and reported
         * when missing.
         */
        protected boolean has_Enabled;
        protected String _TestCondition;
        protected String _TestValue;
        protected String _ResetValue;
        protected String _Severity;
        protected String _Comment;
        protected String _Statistic;

        private static final Class PRIMARY_INTERFACE_CLASS() {
            return com.sun.emp.mtp.admin.config.algen.AlertingDef.RecordType.class;
        }

        public String getName()
        {
            return _Name;
        }

        public void setName(String value)
        {
            _Name = value;
        }

        public boolean isEnabled()
        {
            return _Enabled;
        }

        public void setEnabled(boolean value)
        {
            _Enabled = value;
            has_Enabled = true;
        }

        public String getTestCondition()
        {
            return _TestCondition;
        }

        public void setTestCondition(String value)
        {
            _TestCondition = value;
        }

        public String getTestValue()
        {
            return _TestValue;
        }

        public void setTestValue(String value)
        {
            _TestValue = value;
        }

        public String getResetValue()
        {
            return _ResetValue;
        }

        public void setResetValue(String value)
        {
            _ResetValue = value;
        }

        public String getSeverity()
        {
            return _Severity;
        }

        public void setSeverity(String value)
        {
            _Severity = value;
        }

        public String getComment()
        {
            return _Comment;
        }

        public void setComment(String value)
        {
            _Comment = value;
        }

        public String getStatistic()
        {
            return _Statistic;
        }

        public void setStatistic(String value)
        {
            _Statistic = value;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
        {
            return new Unmarshaller(context);
        }

        /**
         * Writes name, statistic, test_condition, test_value, reset_value, severity, comment and
         * enabled in that order, the order the record unmarshaller expects; the enclosing record
         * element is written by the parent.
         */
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            // As in the parent, a missing enabled value is reported but false is still written
            // below.
            if(!has_Enabled)
                context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Enabled"));
            context.startElement("", "name");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                // String properties are passed to the serializer unconverted; only the boolean
                // below goes through DatatypeConverter.
                context.text(_Name, "Name");
            }
            catch(Exception e)
            {
                com.sun.emp.mtp.admin.config.algen.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "statistic");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_Statistic, "Statistic");
            }
            catch(Exception e)
            {
                com.sun.emp.mtp.admin.config.algen.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "test_condition");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_TestCondition, "TestCondition");
            }
            catch(Exception e)
            {
                com.sun.emp.mtp.admin.config.algen.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "test_value");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_TestValue, "TestValue");
            }
            catch(Exception e)
            {
                com.sun.emp.mtp.admin.config.algen.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "reset_value");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_ResetValue, "ResetValue");
            }
            catch(Exception e)
            {
                com.sun.emp.mtp.admin.config.algen.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "severity");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_Severity, "Severity");
            }
            catch(Exception e)
            {
                com.sun.emp.mtp.admin.config.algen.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "comment");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                context.text(_Comment, "Comment");
            }
            catch(Exception e)
            {
                com.sun.emp.mtp.admin.config.algen.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
            context.startElement("", "enabled");
            context.endNamespaceDecls();
            context.endAttributes();
            try
            {
                // The boolean is converted with printBoolean before writing.
                context.text(DatatypeConverter.printBoolean(_Enabled), "Enabled");
            }
            catch(Exception e)
            {
                com.sun.emp.mtp.admin.config.algen.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }

        /**
         * A record has no attributes of its own, so only the enabled check is made here.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            if(!has_Enabled)
                context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Enabled"));
        }

        /**
         * A record declares no namespace URIs, so only the enabled check is made here.
         */
        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
            if(!has_Enabled)
                context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "Enabled"));
        }

        public Class getPrimaryInterface()
        {
            return com.sun.emp.mtp.admin.config.algen.AlertingDef.RecordType.class;
        }

        /**
         * This record class keeps its own static grammar cache, apart from the one in
         * AlertingDefImpl, and builds it the same lazy way.
         */
        public DocumentDeclaration createRawValidator()
        {
            if(schemaFragment == null)
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
            return new REDocumentDeclaration(schemaFragment);
        }

        public static final Class version = (com.sun.emp.mtp.admin.config.algen.impl.JAXBVersion.class);
        /**
         * Stays null until this class's createRawValidator first runs.
         */
        private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Reads the eight record elements as a chain: for element k (counting from 0) the start tag is
     * matched in state 3k, its text in 3k+1 and its end tag in 3k+2, leaving 3k+3 for the next
     * element. State 24 follows the last element and hands every event back to the parent.
     */
    public class Unmarshaller extends com.sun.emp.mtp.admin.config.algen.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * Unlike the parent handler, no state here changes without consuming an event, so a single
         * switch without a retry loop is enough.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            switch(state)
            {
            case 0:
                if("name" == ___local && "" == ___uri)
                {
                    context.pushAttributes(__atts, true);
                    state = 1;
                    return;
                }
                break;

            case 3:
                if("statistic" == ___local && "" == ___uri)
                {
                    context.pushAttributes(__atts, true);
                    state = 4;
                    return;
                }
                break;

            case 6:
                if("test_condition" == ___local && "" == ___uri)
                {
                    context.pushAttributes(__atts, true);
                    state = 7;
                    return;
                }
                break;

            case 9:
                if("test_value" == ___local && "" == ___uri)
                {
                    context.pushAttributes(__atts, true);
                    state = 10;
                    return;
                }
                break;

            case 12:
                if("reset_value" == ___local && "" == ___uri)
                {
                    context.pushAttributes(__atts, true);
                    state = 13;
                    return;
                }
                break;

            case 15:
                if("severity" == ___local && "" == ___uri)
                {
                    context.pushAttributes(__atts, true);
                    state = 16;
                    return;
                }
                break;

            case 18:
                if("comment" == ___local && "" == ___uri)
                {
                    context.pushAttributes(__atts, true);
                    state = 19;
                    return;
                }
                break;

            case 21:
                if("enabled" == ___local && "" == ___uri)
                {
                    context.pushAttributes(__atts, true);
                    state = 22;
                    return;
                }
                break;

            // After the enabled element has closed, the next start tag belongs to the parent and
            // is handed back to it.
            case 24:
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return;
            }
            // Out-of-order or unknown start tags go to the base handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Each end tag must match the element opened three states earlier; for example severity
         * opens in 15, its text moves 16 to 17, and its end tag here moves 17 to 18.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch(state)
            {
            case 2:
                if("name" == ___local && "" == ___uri)
                {
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;

            case 5:
                if("statistic" == ___local && "" == ___uri)
                {
                    context.popAttributes();
                    state = 6;
                    return;
                }
                break;

            case 8:
                if("test_condition" == ___local && "" == ___uri)
                {
                    context.popAttributes();
                    state = 9;
                    return;
                }
                break;

            case 11:
                if("test_value" == ___local && "" == ___uri)
                {
                    context.popAttributes();
                    state = 12;
                    return;
                }
                break;

            case 14:
                if("reset_value" == ___local && "" == ___uri)
                {
                    context.popAttributes();
                    state = 15;
                    return;
                }
                break;

            case 17:
                if("severity" == ___local && "" == ___uri)
                {
                    context.popAttributes();
                    state = 18;
                    return;
                }
                break;

            case 20:
                if("comment" == ___local && "" == ___uri)
                {
                    context.popAttributes();
                    state = 21;
                    return;
                }
                break;

            case 23:
                if("enabled" == ___local && "" == ___uri)
                {
                    context.popAttributes();
                    state = 24;
                    return;
                }
                break;

            // The record's own end tag arrives here; the parent then pops the record's attributes
            // in its state 17.
            case 24:
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * A record expects no attributes; only in the final state are attribute events passed to
         * the parent.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch(state)
            {
            case 24:
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws org.xml.sax.SAXException
        {
            switch(state)
            {
            case 24:
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Maps each text state to its helper, whose numbering does not follow element order: state
         * 7 (test_condition) uses eatText5, 10 (test_value) eatText8, 13 (reset_value) eatText7,
         * 16 (severity) eatText6, 19 (comment) eatText3 and 22 (enabled) eatText4.
         */
        public void handleText(String value)
            throws org.xml.sax.SAXException
        {
            try
            {
                switch(state)
                {
                case 1:
                    eatText1(value);
                    state = 2;
                    return;

                case 4:
                    eatText2(value);
                    state = 5;
                    return;

                case 7:
                    eatText5(value);
                    state = 8;
                    return;

                case 10:
                    eatText8(value);
                    state = 11;
                    return;

                case 13:
                    eatText7(value);
                    state = 14;
                    return;

                case 16:
                    eatText6(value);
                    state = 17;
                    return;

                case 19:
                    eatText3(value);
                    state = 20;
                    return;

                case 22:
                    eatText4(value);
                    state = 23;
                    return;

                // Text after the last element belongs to the parent and is passed up to it.
                case 24:
                    revertToParentFromText(value);
                    return;
                }
            }
            catch(RuntimeException e)
            {
                handleUnexpectedTextException(value, e);
            }
            // Text in a state not listed above is dropped without a state change, and runtime
            // errors are handled by the base handler's text error routine.
            return;
        }

        /**
         * Returns the record being filled, which the parent has already added to its record list.
         */
        public Object owner()
        {
            return RecordTypeImpl.this;
        }

        /**
         * String elements are stored exactly as received, with no whitespace collapsing, so
         * leading and trailing spaces in the name are kept.
         */
        private void eatText1(String value)
            throws org.xml.sax.SAXException
        {
            try
            {
                _Name = value;
                return;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
                return;
            }
        }

        private void eatText2(String value)
            throws org.xml.sax.SAXException
        {
            try
            {
                _Statistic = value;
                return;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
                return;
            }
        }

        private void eatText3(String value)
            throws org.xml.sax.SAXException
        {
            try
            {
                _Comment = value;
                return;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
                return;
            }
        }

        /**
         * Unlike the String helpers, the enabled text is collapsed and parsed as a boolean, and
         * has_Enabled is set only when the parse succeeds.
         */
        private void eatText4(String value)
            throws org.xml.sax.SAXException
        {
            try
            {
                _Enabled = DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_Enabled = true;
                return;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
                return;
            }
        }

        private void eatText5(String value)
            throws org.xml.sax.SAXException
        {
            try
            {
                _TestCondition = value;
                return;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
                return;
            }
        }

        private void eatText6(String value)
            throws org.xml.sax.SAXException
        {
            try
            {
                _Severity = value;
                return;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
                return;
            }
        }

        private void eatText7(String value)
            throws org.xml.sax.SAXException
        {
            try
            {
                _ResetValue = value;
                return;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
                return;
            }
        }

        private void eatText8(String value)
            throws org.xml.sax.SAXException
        {
            try
            {
                _TestValue = value;
                return;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
                return;
            }
        }

        /**
         * The string passed to the base constructor is kept as it stands.
         */
        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "-------------------------");
        }

        /**
         * Starts the record handler in a given state instead of the one the other constructor
         * leaves.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState)
        {
            this(context);
            state = startState;
        }
    }

    }

}
