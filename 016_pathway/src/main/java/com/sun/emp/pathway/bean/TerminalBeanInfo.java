/*
 * Describes the Terminal bean to JavaBeans builder tools by building its bean, property, method
 * and event-set descriptors. Small builder helpers look up Terminal's public methods by reflection
 * and fill each descriptor's display name and short description from one resource bundle, using
 * keys of the form "property.<name>" or "method.<name>[.<suffix>]". The superclass's introspected
 * info is exposed as additional bean info through a forwarding wrapper whose only change is that
 * the inherited "foreground" property is no longer preferred. If building any descriptor array
 * fails, that getter prints the error and returns the SimpleBeanInfo default instead.
 */
package com.sun.emp.pathway.bean;

import com.sun.emp.pathway.bean.editors.CodepagePropertyEditor;
import com.sun.emp.pathway.bean.editors.CursorStylePropertyEditor;
import com.sun.emp.pathway.bean.editors.ModelPropertyEditor;
import com.sun.emp.pathway.bean.editors.PrintStylePropertyEditor;
import com.sun.emp.pathway.bean.editors.TerminalModePropertyEditor;
import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.FeatureDescriptor;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.ResourceBundle;

public class TerminalBeanInfo extends SimpleBeanInfo {

  /**
   * Every reflective lookup and descriptor here is made against this class, and
   * getAdditionalBeanInfo introspects its direct superclass.
   */
  private static final Class baseClass = Terminal.class;
  /**
   * Loaded once when the class initialises; every display name and short description below is read
   * from it with getString, which throws MissingResourceException for an absent key.
   */
  private static final ResourceBundle BUNDLE=ResourceBundle.getBundle("com.sun.emp.pathway.bean.resources");

  /**
   * Forwards every BeanInfo call unchanged to the wrapped instance, so an anonymous subclass can
   * override a single method and inherit the rest.
   */
  private static class DelegatingBI implements BeanInfo {
    private BeanInfo delegate;
    
    public DelegatingBI(BeanInfo delegate) {
      this.delegate = delegate;
    }
    public BeanDescriptor getBeanDescriptor() {
      return delegate.getBeanDescriptor();
    }
    public PropertyDescriptor[] getPropertyDescriptors() {
      return delegate.getPropertyDescriptors();
    }
    public MethodDescriptor[] getMethodDescriptors() {
      return delegate.getMethodDescriptors();
    }
    public EventSetDescriptor[] getEventSetDescriptors() {
      return delegate.getEventSetDescriptors();
    }
    public int getDefaultEventIndex() {
      return delegate.getDefaultEventIndex();
    }
    public int getDefaultPropertyIndex() {
      return delegate.getDefaultPropertyIndex();
    }
    public BeanInfo[] getAdditionalBeanInfo() { 
      return delegate.getAdditionalBeanInfo();
    }
    public Image getIcon(int iconKind) {
      return delegate.getIcon(iconKind);
    }
  }
		
  public BeanInfo[] getAdditionalBeanInfo() {
    BeanInfo[] beanInfo = null;
    try {
      // Introspector.getBeanInfo is called on the superclass, not on Terminal, so the returned
      // descriptors cover only inherited features.
      beanInfo = new BeanInfo[] { new DelegatingBI(Introspector.getBeanInfo(baseClass.getSuperclass()))  {
        // Superclass properties, with the inherited "foreground" property no longer marked preferred.
        public PropertyDescriptor[] getPropertyDescriptors() {
          PropertyDescriptor[] pds = super.getPropertyDescriptors();             
          // Works on a new array so that replacing slot i does not write into the array the
          // delegate returned.
          PropertyDescriptor[] p = new PropertyDescriptor[pds.length];
          System.arraycopy(pds, 0, p, 0, pds.length);         
          for (int i=0; i<p.length; ++i) {
          	if (p[i].getName().equals("foreground")) {
          		// The match is replaced by a modified copy, so the descriptor object held by the
          		// superclass BeanInfo keeps its own preferred flag.
          		PropertyDescriptor pd = clonePropertyDescriptor(p[i]);
          		pd.setPreferred(false);
          		p[i] = pd;
          		// Only the first descriptor named "foreground" is replaced.
          		break;
          	}
          }

          return p;
        }
      } };      
    } catch (IntrospectionException ex) {
      ex.printStackTrace();
      // A null result means no additional bean info is offered.
      beanInfo = null;
    } 
    
    return beanInfo;
  }

  /**
   * Rebuilds the descriptor from its name and read and write methods, then copies the display
   * texts, the flags, the editor class and every named attribute, so the copy matches the source
   * until the caller changes it. Prints the trace and returns null if the constructor throws
   * IntrospectionException.
   */
  private static PropertyDescriptor clonePropertyDescriptor(PropertyDescriptor p) {
  	try {
			PropertyDescriptor copy = new PropertyDescriptor(p.getName(), p.getReadMethod(), p.getWriteMethod());	  		
	  	copy.setDisplayName(p.getDisplayName());
      copy.setShortDescription(p.getShortDescription());
      copy.setBound(p.isBound());
      copy.setConstrained(p.isConstrained());
      copy.setExpert(p.isExpert());
      copy.setHidden(p.isHidden());
      copy.setPreferred(p.isPreferred());
      copy.setPropertyEditorClass(p.getPropertyEditorClass());
      Enumeration e = p.attributeNames();
      while (e.hasMoreElements()) {
      	String attr = (String)e.nextElement();
      	copy.setValue(attr, p.getValue(attr));
      }
			return copy;
		}
		catch (IntrospectionException ex) {
			ex.printStackTrace();
			return null;
		}
  }
  
  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bd = new BeanDescriptor(baseClass);
    // This is the programmatic name; the name tools show comes from the bundle on the next line.
    bd.setName("Sun 3270 Terminal");
    
    bd.setDisplayName(BUNDLE.getString("bean.displayname"));
    bd.setShortDescription(BUNDLE.getString("bean.shortdescription"));
    // Tells builder tools that read this attribute not to treat the bean as a container for other
    // components.
    bd.setValue("isContainer", Boolean.FALSE);
    return bd;
  }
  
	/**
	 * Describes a public no-argument method, with its texts under "method.<name>".
	 */
	private MethodDescriptor meth(String name) throws NoSuchMethodException, SecurityException {
		return meth(name, new Class[]{});
	}
	
	private MethodDescriptor meth(String name, Class[] parms) throws NoSuchMethodException, SecurityException {
		return meth(name, null, parms);
	}
	
  // The resource key is "method.<name>", or "method.<name>.<suffix>" to tell overloads apart.
  private MethodDescriptor meth(String name, String suffix, Class[] parms) throws NoSuchMethodException, SecurityException {
    // Class.getMethod finds public methods only, including inherited ones, and treats a null
    // parameter array as no parameters. It throws NoSuchMethodException when the signature is
    // absent, which aborts the whole array being built in getMethodDescriptors. Example:
    // meth("disconnect", "2", {String.class}) reads "method.disconnect.2.shortdescription" and
    // "method.disconnect.2.displayname".
    Method method = baseClass.getMethod(name, parms);
    MethodDescriptor md = new MethodDescriptor(method);
    String key;
    if (suffix == null)
      key = "method." + name;
    else
      key = "method." + name + "." + suffix;
    configureFromResources(md, key);
    return md;
  }

  private void configureFromResources(FeatureDescriptor f, String key) {
    // Both keys must exist in the bundle, or getString throws MissingResourceException.
    f.setShortDescription(BUNDLE.getString(key + ".shortdescription"));
    f.setDisplayName(BUNDLE.getString(key + ".displayname"));
  }
  
  public MethodDescriptor[] getMethodDescriptors() {
    // These parameter arrays are shared by several entries below, so each must match the exact
    // signature of every method that uses it.
    Class[] parmsInt = {Integer.TYPE};
    Class[] parmsIntInt = {Integer.TYPE, Integer.TYPE};
    Class[] parmsStringInt = {String.class, Integer.TYPE};

    try {
      return new MethodDescriptor[] {
        meth("connect"),
        meth("disconnect", "1", null),
        meth("disconnect", "2", new Class[]{String.class}),
        meth("isCharUnderlined", "1", parmsInt),
        meth("isCharUnderlined", "2", parmsIntInt),
        meth("isCharReversed", "1", parmsInt),
        meth("isCharReversed", "2", parmsIntInt),
        meth("isCharFlashing", "1", parmsInt),
        meth("isCharFlashing", "2", parmsIntInt),
        meth("cursorLeft"),
        meth("cursorRight"),
        meth("cursorUp"),
        meth("cursorDown"),
        meth("tab"),
        meth("backtab"),
        meth("home"),
        meth("typeChar", new Class[]{Character.TYPE}),
        meth("typeCharNVT", new Class[]{Character.TYPE}),
        meth("typeString", new Class[]{String.class}),
        meth("eraseEndOfField"),
        meth("eraseInput"),
        meth("delete"),
        meth("backspace"),
        meth("pressEnter"),
        meth("newline"),
        meth("pressPF", parmsInt),
        meth("pressPA", parmsInt),
        meth("pressClear"),
        meth("pressDUP"),
        meth("pressFieldMark"),
        meth("pressReset"),
        meth("pressATTN"),
        meth("pressSysreq"),
        meth("pressCursorSelect"),
        meth("getFields"),
        meth("findField", parmsInt),
        meth("offsetFromRowColumn", parmsIntInt),
        meth("rowFromOffset", parmsInt),
        meth("columnFromOffset", parmsInt),   
        meth("offsetFromPoint", "1", parmsIntInt),        
        meth("offsetFromPoint", "2", new Class[]{Point.class}),
        meth("moveCursorToOffset", parmsInt),
        meth("moveCursorToRowColumn", parmsIntInt),
        meth("addHighlightArea", new Class[]{Integer.TYPE, Integer.TYPE, Color.class}),
        meth("addHighlightAreas", new Class[]{int[].class, int[].class, Color[].class}),
        meth("removeAllHighlightAreas"),
        meth("dispose"),
        meth("getReadableString", parmsIntInt),
        meth("getBoundary"),
        meth("waitHeuristic", parmsInt),
        meth("waitUntilConnected"),
        meth("waitUntilDisconnected"),
        meth("waitUntilKeyboardUnlocked"),
        meth("waitForReadableString", parmsStringInt),
        meth("waitCondition", new Class[]{TerminalCondition.class})    
      };
    } catch (Exception ex) {
      // Any failure, whether a missing method or a missing resource key, discards the whole list
      // rather than just one entry.
      System.err.println("md error => " + ex);
    }
    // SimpleBeanInfo returns null here, which lets the Introspector fall back to reflection for
    // methods.
    return super.getMethodDescriptors();
  }  

  /**
   * Read-write property resolved by the standard naming rules, so both a getter and a setter must
   * exist. Example: "TN3270Host" resolves to getTN3270Host and setTN3270Host.
   */
  private PropertyDescriptor prop(String name) throws IntrospectionException {
  	return prop(name, false);
  }
  
  private PropertyDescriptor prop(String name, boolean preferred) throws IntrospectionException {
    PropertyDescriptor pd = new PropertyDescriptor(name, baseClass);
    configureFromResources(pd, "property." + name);
    pd.setPreferred(preferred);
    return pd;
  }
  
  private PropertyDescriptor prop(String name, Class pec) throws IntrospectionException {
  	return prop(name, pec, false);
  }
  
  private PropertyDescriptor prop(String name, Class pec, boolean preferred) throws IntrospectionException {
    // Builds the descriptor first, then attaches the custom editor class, for example the model or
    // codepage editor.
    PropertyDescriptor pd = prop(name, preferred);
    pd.setPropertyEditorClass(pec);
    return pd;
  }

  private PropertyDescriptor roprop(String name, Class pec, boolean preferred) throws IntrospectionException {
    // Same as the one-argument form, plus a custom editor and the preferred flag.
    PropertyDescriptor pd = roprop(name);
    pd.setPropertyEditorClass(pec);
    pd.setPreferred(preferred);
    return pd;
  }

  // Read-only property whose getter is either isXxx() or getXxx().
  private PropertyDescriptor roprop(String name) throws IntrospectionException {
    Method method;
    // Only the first character is upper-cased, so "cursorRow" gives "CursorRow" and the lookups
    // are isCursorRow() and then getCursorRow().
    String capitalized = name.substring(0, 1).toUpperCase() + name.substring(1);
    try {
      try {
        // The "is" form is tried first, so if both accessors exist the boolean-style one wins.
        method = baseClass.getMethod("is" + capitalized, null);
      } catch (NoSuchMethodException ignore) {
        method = baseClass.getMethod("get" + capitalized, null);
      }
    } catch (NoSuchMethodException some) {
      // The message names only the get form, although both forms were tried.
      throw new IntrospectionException("method get" + capitalized + "() not found");
    }
    
    // A null write method makes the property read-only.
    PropertyDescriptor pd = new PropertyDescriptor(name, method, null);
    configureFromResources(pd, "property." + name);
    return pd;
  }
  
  private PropertyDescriptor advancedProp(String name, String getMethodName, String setMethodName, boolean bound) throws IntrospectionException {
    // The getter and setter names are given explicitly, and a null setter name makes the property
    // read-only. The bound flag tells tools that property change events are fired for it.
    PropertyDescriptor pd = new PropertyDescriptor(name, baseClass, getMethodName, setMethodName);
    configureFromResources(pd, "property." + name);
    pd.setBound(bound);
    return pd;
  }
  
  /**
   * All four accessors must exist, or an IntrospectionException is thrown. For "extendedColors"
   * they are getExtendedColors(), getExtendedColors(int), setExtendedColors(Color[]) and
   * setExtendedColors(int, Color), with the "is" form tried first for both getters.
   */
  private IndexedPropertyDescriptor indexedProp(String name, Class[] noargs, Class[] arrayarg, Class[] indexedNoargs, Class[] indexedArg) throws IntrospectionException {
    Method method, indexedMethod, setMethod, indexedSetMethod;
    String capitalized = name.substring(0, 1).toUpperCase() + name.substring(1);
    try {
      try {
        method = baseClass.getMethod("is" + capitalized, noargs);
      } catch (NoSuchMethodException ignore) {
        method = baseClass.getMethod("get" + capitalized, noargs);
      }
    } catch (NoSuchMethodException some) {
      throw new IntrospectionException("method get" + capitalized + "() not found");
    }
    try {
      try {
        indexedMethod = baseClass.getMethod("is" + capitalized, indexedNoargs);
      } catch (NoSuchMethodException ignore) {
        indexedMethod = baseClass.getMethod("get" + capitalized, indexedNoargs);
      }
    } catch (NoSuchMethodException some) {
      throw new IntrospectionException("indexed method get" + capitalized + "() not found");
    }
    try {
      setMethod = baseClass.getMethod("set" + capitalized, arrayarg);
    } catch (NoSuchMethodException some) {
      throw new IntrospectionException("method set" + capitalized + "() not found");
    }
    try {
      indexedSetMethod = baseClass.getMethod("set" + capitalized, indexedArg);
    } catch (NoSuchMethodException some) {
      throw new IntrospectionException("indexed method set" + capitalized + "() not found");
    }
    
    IndexedPropertyDescriptor pd = new IndexedPropertyDescriptor(name, method, setMethod, indexedMethod, indexedSetMethod);
    configureFromResources(pd, "property." + name);
    // There is no custom editor, and the property is hidden from normal property sheets.
    pd.setPropertyEditorClass(null);
    pd.setHidden(true);
    return pd;
  }
	
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // Only the host, port, model and codepage properties are marked preferred, so tools that
      // show a short list present just the connection settings.
      return new PropertyDescriptor[] { 
        prop("TN3270Host", true),
        prop("TN3270Port", true),
        prop("model", ModelPropertyEditor.class, true),
        prop("hostCodepage", CodepagePropertyEditor.class, true),
        prop("networkInactivityTimeout"),
        roprop("maximumRows"),
        roprop("maximumColumns"),
        roprop("maximumDisplaySize"),
        roprop("rows"),
        roprop("columns"),
        roprop("displaySize"),
        roprop("identifierString"),
        roprop("copyrightString"),
        roprop("lastDisconnectionReason"),
        roprop("cursorRow"),
        roprop("cursorColumn"),
        roprop("cursorOffset"),
        roprop("formatted"),
        roprop("displayBuffer"),
        roprop("extendedAttributeBuffer"),
        roprop("colorBuffer"),
        roprop("charSetBuffer"),
        roprop("columnWidth"),
        roprop("rowHeight"),
        roprop("terminalMode", TerminalModePropertyEditor.class, false),
        prop("preferredNetname"),
        prop("unprotectedNormalColor"),
        prop("protectedNormalColor"),
        prop("unprotectedIntenseColor"),
        prop("protectedIntenseColor"),
        prop("statusBarBackground"),
        prop("statusBarForeground"),
        indexedProp("extendedColors", null, new Class[] { Color[].class }, new Class[] { int.class }, new Class[] { int.class, Color.class }),
        prop("printStyle", PrintStylePropertyEditor.class),
        prop("statusBarShowing"),
        prop("overtypeCursorStyle", CursorStylePropertyEditor.class),
        prop("overtypeCursorColor"),
        prop("overtypeCursorFlashing"),
        prop("insertCursorStyle", CursorStylePropertyEditor.class),
        prop("insertCursorColor"),
        prop("insertCursorFlashing"),
        prop("forceEWA"),
        prop("TN3270EAllowed"),
        prop("numericInputValidation"),
        prop("keyboardInitiallyUnlocked"),
        advancedProp("netname", "getNetname", null, true),
        advancedProp("keyboardLocked", "isKeyboardLocked", null, true),
        advancedProp("connectionState", "getConnectionState", null, true),        
        advancedProp("inserting", "isInserting", "setInserting", true),
        advancedProp("disconnected", "isDisconnected", null, true),
        advancedProp("connecting", "isConnecting", null, true),        
        advancedProp("connected", "isConnected", null, true),
        advancedProp("disconnecting", "isDisconnecting", null, true),
        advancedProp("sysreqAllowed", "isSysreqAllowed", null, true),
        advancedProp("capturingData", "isCapturingData", "setCapturingData", false),
        advancedProp("autoFontResizingEnabled", "isAutoFontResizingEnabled", "setAutoFontResizingEnabled", true)
      };
    } catch (IntrospectionException ex) {
      // Only IntrospectionException is caught here; one failing entry drops the whole array, and
      // the fallback is SimpleBeanInfo's null.
      System.err.println("pd error => " + ex);
    }
    return super.getPropertyDescriptors();
  }

  public EventSetDescriptor[] getEventSetDescriptors() {
    try {
      // Describes one event set named "terminal" with the single listener method
      // hostChangedScreen, added and removed through addTerminalListener and
      // removeTerminalListener. The constructor throws if any of these methods cannot be found.
      EventSetDescriptor eventSet = new EventSetDescriptor(baseClass, "terminal", TerminalListener.class, new String[]{
        "hostChangedScreen"
      },
      "addTerminalListener", "removeTerminalListener");
      eventSet.setDisplayName(BUNDLE.getString("eventsetdescriptor.displayname"));
      return new EventSetDescriptor[] { eventSet };
    } catch (Exception ex) {
      System.err.println("Exception :");
      System.err.println("TerminalBeanInfo.getEventSetDescriptors(): " + ex);
    }

    return super.getEventSetDescriptors();
  }
  
  public java.awt.Image getIcon(int iconKind) {
    String widthAndHeight, textPart;
    
    // Builds the resource path from the size and a mono suffix. Example: ICON_MONO_32x32 gives
    // "/com/sun/emp/pathway/images/terminal32x32iconMonochrome.gif". The default case covers
    // ICON_COLOR_16x16 and any other value, giving "terminal16x16icon.gif".
    switch (iconKind) {
      case BeanInfo.ICON_MONO_16x16: widthAndHeight = "16"; textPart = "Monochrome"; break;
      case BeanInfo.ICON_MONO_32x32: widthAndHeight = "32"; textPart = "Monochrome"; break;
      case BeanInfo.ICON_COLOR_32x32: widthAndHeight = "32"; textPart = ""; break;
      default: widthAndHeight = "16"; textPart = ""; break;
    }
    // SimpleBeanInfo.loadImage returns null when the image cannot be loaded, so a missing icon
    // file yields no icon rather than an error.
    return loadImage("/com/sun/emp/pathway/images/terminal" + widthAndHeight + "x" + widthAndHeight + "icon" + textPart + ".gif");
  }
}
