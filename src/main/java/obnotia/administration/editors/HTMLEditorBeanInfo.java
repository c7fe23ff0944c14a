package obnotia.administration.editors;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import javax.swing.ImageIcon;

public class HTMLEditorBeanInfo extends SimpleBeanInfo {

    static Class cachedBeanClass;

    // Bean descriptor
    private static final Class beanClass;

    static {
        Class beanType = cachedBeanClass;
        if (UiScaling.state == 0) {
            if (beanType == null) {
                beanType = classForName(decodeString(""));
                cachedBeanClass = beanType;
            } else {
                beanType = cachedBeanClass;
            }
        }
        beanClass = beanType;
    }

    private static BeanDescriptor beanDescriptor = null;

    // Property descriptors
    private static PropertyDescriptor[] propertyDescriptors = null;

    // Event set descriptors
    private static EventSetDescriptor[] eventSetDescriptors = null;

    // Method descriptors
    private static MethodDescriptor[] methodDescriptors = null;

    // Default property index
    private static int defaultPropertyIndex = -1;
    // Default event index
    private static int defaultEventIndex = -1;

    /**
     * Returns a bean descriptor for this JavaBean.
     */
    private static BeanDescriptor createBeanDescriptor() {
        beanDescriptor = new BeanDescriptor(beanClass);
        beanDescriptor.setDisplayName(decodeString(""));

        return beanDescriptor;
    }

    /**
     * Returns the property descriptors for this JavaBean.
     */
    private static PropertyDescriptor[] getPropertyDescriptorArray() {
        return propertyDescriptors;
    }

    /**
     * Returns the event set descriptors for this JavaBean.
     */
    private static EventSetDescriptor[] getEventSetDescriptorArray() {
        return eventSetDescriptors;
    }

    /**
     * Returns the method descriptors for this JavaBean.
     */
    private static MethodDescriptor[] getMethodDescriptorArray() {
    	return methodDescriptors;
    }

    /**
     * Returns a bean descriptor for this JavaBean.
     */
    @Override
	public BeanDescriptor getBeanDescriptor() {
    	return beanClass == null ? null : createBeanDescriptor();
    }

    /**
     * Returns the property descriptors for this JavaBean.
     */
    @Override
	public PropertyDescriptor[] getPropertyDescriptors() {
    	return getPropertyDescriptorArray();
    }

    /**
     * Returns the event set descriptors for this JavaBean.
     */
    @Override
	public EventSetDescriptor[] getEventSetDescriptors() {
    	return getEventSetDescriptorArray();
    }

    /**
     * Returns the method descriptors for this JavaBean.
     */
    @Override
	public MethodDescriptor[] getMethodDescriptors() {
    	return getMethodDescriptorArray();
    }

    /**
     * Returns the default property index for this JavaBean.
     */
    @Override
	public int getDefaultPropertyIndex() {
    	return defaultPropertyIndex;
    }

    /**
     * Returns the default event index for this JavaBean.
     */
    @Override
	public int getDefaultEventIndex() {
    	return defaultEventIndex;
    }

    /**
     * Returns an image for this JavaBean.
     */
    @Override
	public Image getIcon(int iconKind) {
    	try {
			return new ImageIcon(getClass().getResource(decodeString(""))).getImage();
    	} catch (Exception e) {
    		return null;
   		}
	}

   static Class classForName(String name) {
    	try {
    		return Class.forName(name);
    	} catch (ClassNotFoundException e) {
    		return null;
    	}
    }

    // Decodes an encoded string by XOR with a repeating five-character key.
	private static String decodeString(String value) {
    	char[] chars = value.toCharArray();
    	int n = chars.length;
    	boolean flag = (n != 1);
    	for (int i = 0;;) {
    		if (flag) {
    			if(i >= n)
    				return(new String(chars));
    			flag = false;
    		} else {
    			char c = chars[i];
    			int key;
    			switch (i % 5) {
    				case 0:
    					key = 'l'; break;
    				case 1:
    					key = 'l'; break;
    				case 2:
    					key = '\033'; break;
    				case 3:
    					key = ';'; break;
    				default:
    					key = '@'; break;
    			}
    			chars[i] = (char) (c ^ key);
    			i++;
    			flag = (n != 0);
    		}
    	}
    }
}
