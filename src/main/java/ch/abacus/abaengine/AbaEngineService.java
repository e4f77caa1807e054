/*
 * Builds JAX-WS client proxies for the AbaEngine service. A static initializer parses the default
 * WSDL location once, the constructors hand a WSDL URL and a service name to Service, and the port
 * getters return AbaEngine proxies for the AbaEnginePort name. A parse failure is stored rather
 * than thrown, so the class still loads and only the constructors that use the default location
 * fail.
 */
package ch.abacus.abaengine;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "AbaEngineService", 
                  wsdlLocation = "http://localhost:40000",
                  targetNamespace = "urn:AbaEngine") 
public class AbaEngineService extends Service {

    private final static URL ABAENGINESERVICE_WSDL_LOCATION;
    private final static WebServiceException ABAENGINESERVICE_EXCEPTION;

    private final static QName ABAENGINESERVICE_QNAME = new QName("urn:AbaEngine", "AbaEngineService");
    static {
        // Both locals start as null, so exactly one of the two static fields gets a value: the URL
        // on success, or the wrapped exception on failure.
        URL url = null;
        WebServiceException exception = null;
        try {
            url = new URL("http://localhost:40000");
        } catch (MalformedURLException e) {
            exception = new WebServiceException(e);
        }
        ABAENGINESERVICE_WSDL_LOCATION = url;
        ABAENGINESERVICE_EXCEPTION = exception;
    }

    /**
     * Uses the default location, so it throws the stored WebServiceException if that URL could not
     * be parsed.
     */
    public AbaEngineService() {
        super(__getWsdlLocation(), ABAENGINESERVICE_QNAME);
    }

    public AbaEngineService(WebServiceFeature... features) {
        super(__getWsdlLocation(), ABAENGINESERVICE_QNAME, features);
    }

    /**
     * Constructors that take a URL skip the default location and its stored failure.
     */
    public AbaEngineService(URL wsdlLocation) {
        super(wsdlLocation, ABAENGINESERVICE_QNAME);
    }

    public AbaEngineService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, ABAENGINESERVICE_QNAME, features);
    }

    /**
     * Lets the caller pass another service name, but the port getters still ask for AbaEnginePort
     * in the urn:AbaEngine namespace.
     */
    public AbaEngineService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public AbaEngineService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }
    

    /**
     *
     * @return
     *     returns AbaEngine
     */
    @WebEndpoint(name = "AbaEnginePort")
    public AbaEngine getAbaEnginePort() {
        // Each call builds a new port QName and asks Service for a proxy that implements
        // AbaEngine.
        return super.getPort(new QName("urn:AbaEngine", "AbaEnginePort"), AbaEngine.class);
    }

    /**
     * 
     * @param features
     *            A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns AbaEngine
     */
    @WebEndpoint(name = "AbaEnginePort")
    public AbaEngine getAbaEnginePort(WebServiceFeature... features) {
        return super.getPort(new QName("urn:AbaEngine", "AbaEnginePort"), AbaEngine.class, features);
    }

    // Fails here if the default WSDL location could not be parsed
    private static URL __getWsdlLocation() {
        if (ABAENGINESERVICE_EXCEPTION != null) {
            throw ABAENGINESERVICE_EXCEPTION;
        }
        return ABAENGINESERVICE_WSDL_LOCATION;
    }

}
