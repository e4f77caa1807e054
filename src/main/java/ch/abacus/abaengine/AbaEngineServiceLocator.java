package ch.abacus.abaengine;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

/**
 * Reads the service description from the WSDL shipped beside these classes, so no server has to
 * answer for it; the port sends to the address set with setAbaEnginePortEndpointAddress and,
 * while logging is on, records every SOAP request and response as text.
 */
@WebServiceClient(name = "AbaEngineService",
                  wsdlLocation = "AbaEngine.wsdl",
                  targetNamespace = "urn:AbaEngine")
public class AbaEngineServiceLocator extends AbaEngineService {

    /**
     * Each port created later by getAbaEnginePort is sent here; ports already returned keep the
     * address they were given.
     */
    private String mAbaEnginePortAddress = "http://localhost:40000/.abaengine";

    public AbaEngineServiceLocator() {
        // The WSDL is looked up next to this class, so it must sit in the same package folder on
        // the classpath.
        super(AbaEngineServiceLocator.class.getResource("AbaEngine.wsdl"));
    }

    public void setAbaEnginePortEndpointAddress(String address) {
        mAbaEnginePortAddress = address;
    }

    /**
     * The returned port answers the three SOAP log calls itself and passes every other call on
     * to the JAX-WS port, which implements only the web methods.
     */
    @Override
    @WebEndpoint(name = "AbaEnginePort")
    public AbaEngine getAbaEnginePort() {
        // Every call builds a new port with its own handler, so each port keeps a separate message
        // log.
        final AbaEngine port = super.getAbaEnginePort();
        BindingProvider bp = (BindingProvider) port;
        bp.getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, mAbaEnginePortAddress);

        final SoapLogHandler logHandler = new SoapLogHandler();
        @SuppressWarnings("rawtypes")
        List<Handler> chain = bp.getBinding().getHandlerChain();
        // JAX-WS hands out a copy of the chain, so adding to it does nothing until the list is set
        // back.
        chain.add(logHandler);
        bp.getBinding().setHandlerChain(chain);

        // The proxy answers the three log calls by name and sends every other call, including
        // toString, equals and hashCode, to the JAX-WS port.
        return (AbaEngine) Proxy.newProxyInstance(AbaEngine.class.getClassLoader(), new Class<?>[] { AbaEngine.class },
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "setLogSoapMessage":
                        // A null argument fails when it is unboxed.
                        logHandler.mActive = (Boolean) args[0];
                        return null;
                    case "clearSoapLoggingMessages":
                        logHandler.mMessages.setLength(0);
                        return null;
                    case "getSoapLoggingMessages":
                        return logHandler.mMessages.toString();
                    default:
                        try {
                            return method.invoke(port, args);
                        } catch (InvocationTargetException e) {
                            // Callers see the web method's own exception, such as a SOAP fault,
                            // instead of the reflection wrapper.
                            throw e.getCause();
                        }
                }
            });
    }

    /**
     * Appends each message that passes the port, request or response, while mActive is set.
     */
    private static class SoapLogHandler implements SOAPHandler<SOAPMessageContext> {

        /**
         * The proxy writes this flag and the handler reads it, possibly on different threads.
         */
        private volatile boolean mActive = false;
        private final StringBuffer mMessages = new StringBuffer();

        @Override
        public boolean handleMessage(SOAPMessageContext context) {
            if (mActive) {
                // The outbound flag tells a request from a response.
                boolean outbound = (Boolean) context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY);
                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    context.getMessage().writeTo(bos);
                    mMessages.append(outbound ? "Request :\n" : "Response :\n");
                    mMessages.append(bos.toString(StandardCharsets.UTF_8));
                    mMessages.append("\n\n");
                } catch (Exception ex) {
                    // A message that cannot be written is noted in the log, and the call still
                    // goes on.
                    mMessages.append("Message could not be logged : " + ex.getMessage() + "\n\n");
                }
            }
            // Returning true lets the message continue along the chain.
            return true;
        }

        @Override
        public boolean handleFault(SOAPMessageContext context) {
            // Faults are logged like any other message and labelled by their direction.
            return handleMessage(context);
        }

        @Override
        public void close(MessageContext context) {
        }

        @Override
        public Set<QName> getHeaders() {
            return null;
        }
    }
}
