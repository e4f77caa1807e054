package ch.abacus.abaengine;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Row complex type: the values of one view record, in the order of the field
 * names of the OpenViewResult.
 * 
 * <pre>
 * &lt;complexType name="Row">
 *   &lt;sequence>
 *     &lt;element name="fieldValues" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Row", propOrder = {
    "fieldValues"
})
public class Row {

    // This defaults to empty, so a row without values reads as zero fields. Each value lines up by
    // index with the field names of the OpenViewResult.
    protected String[] fieldValues = new String[0];

    public String[] getFieldValues() {
        return fieldValues;
    }

    public void setFieldValues(String[] value) {
        this.fieldValues = value;
    }

}
