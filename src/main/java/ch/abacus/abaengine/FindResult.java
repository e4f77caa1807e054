package ch.abacus.abaengine;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FindResult complex type: one page of rows of a view session.
 * 
 * <pre>
 * &lt;complexType name="FindResult">
 *   &lt;sequence>
 *     &lt;element name="status" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="rows" type="{urn:AbaEngine}Row" maxOccurs="unbounded" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindResult", propOrder = {
    "status",
    "rows"
})
public class FindResult {

    @XmlElement(required = true)
    protected String status;
    // A page without row elements reads as no rows, which ends the client's paging.
    protected Row[] rows = new Row[0];

    public String getStatus() {
        return status;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public Row[] getRows() {
        return rows;
    }

    // Passing null replaces the empty default, and getRows then returns null.
    public void setRows(Row[] value) {
        this.rows = value;
    }

}
