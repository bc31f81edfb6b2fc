package com.sun.emp.admin.agent.master.bound;

/**
 *  The jaxb definition of region lists
 * 
 */
public class RegionList
    extends javax.xml.bind.MarshallableRootElement
    implements javax.xml.bind.RootElement
{


    public RegionList() {
        super();
    }


    //  JAXB accessors
    // --------------------------------------------------


    /**
     *  Gets a reference to the region_definition properties list.
     */
    public java.util.List getRegionDefinitions() {
        // Returns the live list, not a copy, and only RegionDefinition members are accepted. It is
        // null after deleteRegionDefinitions.
        return _RegionDefinitions;
    }


    /**
     *  Discards the region_definition properties list.
     */
    public void deleteRegionDefinitions() {
        // With the list null, validate and marshal throw NullPointerException until
        // emptyRegionDefinitions is called.
        _RegionDefinitions=null;
        invalidate();
    }


    /**
     *  Removes all of the members of the region_definition properties
     *  list and replaces it with a new list of the same type.
     */
    public void emptyRegionDefinitions() {
        _RegionDefinitions=javax.xml.bind.PredicatedLists.createInvalidating(this, pred_RegionDefinitions, new java.util.ArrayList());
    }


    /**
     * Uses its own predicate instance because pred_RegionDefinitions, declared below, is still
     * null when this initializer runs.
     */
    private java.util.List _RegionDefinitions=javax.xml.bind.PredicatedLists.createInvalidating(this, new RegionDefinitionsPredicate(), new java.util.ArrayList());;
    private javax.xml.bind.PredicatedLists.Predicate pred_RegionDefinitions=new RegionDefinitionsPredicate();


    // javax.xml.bind.Element implementation
    // --------------------------------------------------


    /**
     *  Checks that the content of this object is valid.
     */
    public void validateThis()
        throws javax.xml.bind.LocalValidationException
    {
    }


    /**
     *  Validates each member of the region_definition list.
     */
    public void validate(javax.xml.bind.Validator v)
        throws javax.xml.bind.StructureValidationException
    {
        java.util.Iterator _i;

        // The list itself has no local rules, so validation only descends into each member.
        _i = _RegionDefinitions.iterator();
        while (_i.hasNext()) {
            v.validate((javax.xml.bind.ValidatableObject) _i.next());
        }
    }


    /**
     *  Serializes this object by using the specified marshaller.
     * 
     *  java.io.IOException If an error occurs while writing to the output.
     */
    public void marshal(javax.xml.bind.Marshaller _m)
        throws java.io.IOException
    {
        javax.xml.marshal.XMLWriter _w = _m.writer();
        _w.start("region_list");
        // An empty list still writes an empty region_list element.
        if (_RegionDefinitions.size()>0) {
            Object _o=_RegionDefinitions;
            for (int _i=0; _i<((java.util.List) _o).size(); _i++) {
                _m.marshal((javax.xml.bind.MarshallableObject) ((java.util.List) _o).get(_i));
            }
        }
        _w.end("region_list");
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

        java.util.List _c;

        _s.takeStart("region_list");

        if (_s.atAttribute())
            throw new javax.xml.bind.InvalidAttributeException(_s.takeAttributeName());

        // The list is filled through a plain predicated list and wrapped in an invalidating one
        // only after parsing ends.
        _c=javax.xml.bind.PredicatedLists.create(this, pred_RegionDefinitions, new java.util.ArrayList());
        // Zero region_definition children yield an empty list. Each child is dispatched by its
        // element name.
        while (_s.atStart("region_definition")) {
            _c.add((RegionDefinition) _u.unmarshal());
        }
        _RegionDefinitions=javax.xml.bind.PredicatedLists.createInvalidating(this, pred_RegionDefinitions, _c);

        _s.takeEnd("region_list");
    }


    /**
     *  Deserializes a stray element or fragment.
     */
    public static RegionList unmarshal(java.io.InputStream in)
        throws javax.xml.bind.UnmarshalException
    {
        return unmarshal(javax.xml.marshal.XMLScanner.open(in));
    }

    /**
     *  Deserializes a stray element or fragment.
     */
    public static RegionList unmarshal(javax.xml.marshal.XMLScanner s)
        throws javax.xml.bind.UnmarshalException
    {
        return unmarshal(s, newDispatcher());
    }

    /**
     *  Deserializes a stray element or fragment using the specified
     *  dispatcher.
     */
    public static RegionList unmarshal(
        javax.xml.marshal.XMLScanner s,
        javax.xml.bind.Dispatcher d)
        throws javax.xml.bind.UnmarshalException
    {
        return (RegionList) d.unmarshal(s, RegionList.class);
    }


    /**
     *  Compares two objects for equality.
     */
    public boolean equals(Object o) {
        if (this==o)
            return true;

        if (!(o instanceof RegionList))
            return false;

        RegionList _o = (RegionList) o;

        if (_RegionDefinitions!=null) {
            if (_o._RegionDefinitions==null)
                return false;
            // Lists are equal only with the same size, the same order, and members equal by
            // RegionDefinition.equals.
            if (!_RegionDefinitions.equals(_o._RegionDefinitions))
                return false;
        } else if (_o._RegionDefinitions!=null)
            return false;

        return true;
    }


    /**
     *  Generates a hash code for this object.
     */
    public int hashCode() {
        int _hc = 0;

        // Since 127 * 0 adds nothing, the hash is just the list's hash code.
        _hc = 127 * _hc + ((_RegionDefinitions!=null) ? _RegionDefinitions.hashCode() : 0);

        return _hc;
    }


    /**
     *  Returns a simple string representation of this object.
     */
    public String toString() {
        StringBuffer _o = new StringBuffer();

        _o.append("<<region_list");
        if (_RegionDefinitions!=null) {
            _o.append(" region_definition=");
            _o.append(_RegionDefinitions.toString());
        }
        _o.append(">>");

        return _o.toString();
    }


    /**
     *  Creates a new xml dispatcher that knows how to unmarshal this
     *  class and children of this class.
     */
    public static javax.xml.bind.Dispatcher newDispatcher() {
        // Shares RegionDefinition's dispatcher, which registers both element names.
        return RegionDefinition.newDispatcher();
    }

    // Accepts only RegionDefinition objects as list members
    private static class RegionDefinitionsPredicate
        implements javax.xml.bind.PredicatedLists.Predicate
    {
      public void check(Object o) {
        // Null also fails instanceof, so null members are rejected.
        if (!(o instanceof RegionDefinition))
            throw new javax.xml.bind.InvalidContentObjectException(o, RegionDefinition.class);
      }
    }
}
