package ch.abacus.abaengine;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OpenViewResult complex type: the view session that the find calls page
 * through, and the names of the view's fields.
 * 
 * <pre>
 * &lt;complexType name="OpenViewResult">
 *   &lt;sequence>
 *     &lt;element name="status" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="session" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="msg" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="fieldNames" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OpenViewResult", propOrder = {
    "status",
    "session",
    "msg",
    "fieldNames"
})
public class OpenViewResult {

    @XmlElement(required = true)
    protected String status;
    // This is the session id that the find calls page through. The schema requires it.
    @XmlElement(required = true)
    protected String session;
    // The server's message, shown by the client when the status is "error".
    @XmlElement(required = true)
    protected String msg;
    // This defaults to empty, so a result without fieldNames elements gives a zero-length array
    // instead of null.
    protected String[] fieldNames = new String[0];

    public String getStatus() {
        return status;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String value) {
        this.session = value;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String value) {
        this.msg = value;
    }

    public String[] getFieldNames() {
        return fieldNames;
    }

    // Passing null replaces the empty default, and getFieldNames then returns null.
    public void setFieldNames(String[] value) {
        this.fieldNames = value;
    }

}
