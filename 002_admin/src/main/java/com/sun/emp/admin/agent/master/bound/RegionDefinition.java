package com.sun.emp.admin.agent.master.bound;

/**
 *  The jaxb definition of a region
 * 
 */
public class RegionDefinition
    extends javax.xml.bind.MarshallableObject
    implements javax.xml.bind.Element
{


    public RegionDefinition() {
        super();
    }


    //  JAXB accessors
    // --------------------------------------------------


    /**
     *  Gets the current value of the region_name.
     */
    public String getRegionName() {
        return _RegionName;
    }

    /**
     *  Sets the new value of the region_name.
     */
    public void setRegionName(String regionName) {
        // A null name fails the required-field check, so the object is invalidated and
        // validateThis will reject it.
        _RegionName = regionName;
        if (regionName==null)
            invalidate();
    }

    private String _RegionName;


    /**
     *  Gets the current value of the region_kixsys.
     */
    public String getRegionKixsys() {
        return _RegionKixsys;
    }

    /**
     *  Sets the new value of the region_kixsys.
     */
    public void setRegionKixsys(String regionKixsys) {
        // Same rule as region_name: a null value invalidates the object.
        _RegionKixsys = regionKixsys;
        if (regionKixsys==null)
            invalidate();
    }

    private String _RegionKixsys;


    // javax.xml.bind.Element implementation
    // --------------------------------------------------


    /**
     *  Checks that the content of this object is valid.
     * 
     *  javax.xml.bind.MissingContentException If a required member is missing.
     */
    public void validateThis()
        throws javax.xml.bind.LocalValidationException
    {
        // Both fields are required. The name is checked first, so it is the one reported when both
        // are missing.
        if (_RegionName==null)
            throw new javax.xml.bind.MissingContentException("region_name");
        if (_RegionKixsys==null)
            throw new javax.xml.bind.MissingContentException("region_kixsys");
    }


    /**
     *  This object has no children to validate.
     */
    public void validate(javax.xml.bind.Validator v)
        throws javax.xml.bind.StructureValidationException
    {
    }


    /**
     *  Serializes this object by using the specified marshaller.
     * 
     *  java.io.IOException If an error occurs while writing to the output.
     */
    public void marshal(javax.xml.bind.Marshaller _m)
        throws java.io.IOException
    {
        // Both fields must be non-null here, because toString on a null field throws
        // NullPointerException. Validate before marshalling.
        javax.xml.marshal.XMLWriter _w = _m.writer();
        _w.start("region_definition");
        _w.leaf("region_name", _RegionName.toString());
        _w.leaf("region_kixsys", _RegionKixsys.toString());
        _w.end("region_definition");
    }


    /**
     *  Fills in the content of this object by deserializing the content of this
     *  object using the specified unmarshaller.
     * 
     *  javax.xml.bind.UnmarshalException If the serialized content is invalid
     *     or an error occurs while reading from the input.
     */
    public void unmarshal(javax.xml.bind.Unmarshaller _u)
        throws javax.xml.bind.UnmarshalException
    {
        javax.xml.marshal.XMLScanner _s = _u.scanner();
        javax.xml.bind.Validator _v = _u.validator();

        String _t;

        _s.takeStart("region_definition");

        // Attributes on region_definition are rejected.
        if (_s.atAttribute())
            throw new javax.xml.bind.InvalidAttributeException(_s.takeAttributeName());

        // Each child is optional while reading but must appear in this order. An absent child
        // leaves its field unchanged, so missing content is caught by validateThis, not here.
        if (_s.atStart("region_name")) {

            _s.takeStart("region_name");
            // An empty element yields "" rather than null, so it passes the required check.
            _t=(_s.atChars(0)? _s.takeChars(0) : "");

            try {
                _RegionName=String.valueOf(_t);
            } catch (Exception _e) {
                throw new javax.xml.bind.ConversionException("region_name",_e);
            }

            _s.takeEnd("region_name");
        }

        if (_s.atStart("region_kixsys")) {

            _s.takeStart("region_kixsys");
            _t=(_s.atChars(0)? _s.takeChars(0) : "");

            try {
                _RegionKixsys=String.valueOf(_t);
            } catch (Exception _e) {
                throw new javax.xml.bind.ConversionException("region_kixsys",_e);
            }

            _s.takeEnd("region_kixsys");
        }

        _s.takeEnd("region_definition");
    }


    /**
     *  Deserializes a stray element or fragment.
     */
    public static RegionDefinition unmarshal(java.io.InputStream in)
        throws javax.xml.bind.UnmarshalException
    {
        return unmarshal(javax.xml.marshal.XMLScanner.open(in));
    }

    /**
     *  Deserializes a stray element or fragment.
     */
    public static RegionDefinition unmarshal(javax.xml.marshal.XMLScanner s)
        throws javax.xml.bind.UnmarshalException
    {
        return unmarshal(s, newDispatcher());
    }

    /**
     *  Deserializes a stray element or fragment using the specified
     *  dispatcher.
     */
    public static RegionDefinition unmarshal(
        javax.xml.marshal.XMLScanner s,
        javax.xml.bind.Dispatcher d)
        throws javax.xml.bind.UnmarshalException
    {
        return (RegionDefinition) d.unmarshal(s, RegionDefinition.class);
    }


    /**
     *  Compares two objects for equality.
     */
    public boolean equals(Object o) {
        if (this==o)
            return true;

        if (!(o instanceof RegionDefinition))
            return false;

        RegionDefinition _o = (RegionDefinition) o;

        // Null-aware comparison: two null fields are equal, while null and non-null are not.
        if (_RegionName!=null) {
            if (_o._RegionName==null)
                return false;
            if (!_RegionName.equals(_o._RegionName))
                return false;
        } else if (_o._RegionName!=null)
            return false;

        if (_RegionKixsys!=null) {
            if (_o._RegionKixsys==null)
                return false;
            if (!_RegionKixsys.equals(_o._RegionKixsys))
                return false;
        } else if (_o._RegionKixsys!=null)
            return false;

        return true;
    }


    /**
     *  Generates a hash code for this object.
     */
    public int hashCode() {
        int _hc = 0;

        // Combines the fields as 127*hash(name) + hash(kixsys), wrapping on overflow. For example,
        // name "A" (65) with kixsys null gives 8255, and both null give 0.
        _hc = 127 * _hc + ((_RegionName!=null) ? _RegionName.hashCode() : 0);
        _hc = 127 * _hc + ((_RegionKixsys!=null) ? _RegionKixsys.hashCode() : 0);

        return _hc;
    }


    /**
     *  Returns a simple string representation of this object.
     */
    public String toString() {
        StringBuffer _o = new StringBuffer();

        _o.append("<<region_definition");
        // Null fields are left out rather than printed as null.
        if (_RegionName!=null) {
            _o.append(" region_name=");
            _o.append(_RegionName.toString());
        }
        if (_RegionKixsys!=null) {
            _o.append(" region_kixsys=");
            _o.append(_RegionKixsys.toString());
        }
        _o.append(">>");

        return _o.toString();
    }


    /**
     *  Creates a new xml dispatcher that knows how to unmarshal this
     *  class and children of this class.
     */
    public static javax.xml.bind.Dispatcher newDispatcher() {
        javax.xml.bind.Dispatcher _d = new javax.xml.bind.Dispatcher();

        // Both names must be registered, because a region_list is read through this dispatcher and
        // its region_definition children are dispatched by element name.
        _d.register("region_definition", RegionDefinition.class);
        _d.register("region_list", RegionList.class);

        // Freeze only after every element name is registered.
        _d.freezeElementNameMap();

        return _d;
    }

}
