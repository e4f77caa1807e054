package ch.abacus.abaengine;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * SOAP service contract for the engine; the names in the annotations fix the wire format, so
 * renaming a Java parameter is harmless but changing a name or partName breaks calls to the
 * server.
 */
@WebService(targetNamespace = "urn:AbaEngine", name = "AbaEngine")
@XmlSeeAlso({
    // Lists the JAXB registry so the result types it creates, KeepAliveResult and ReportResult,
    // are known to the binding context when messages are read.
    ObjectFactory.class
})
@SOAPBinding(style = SOAPBinding.Style.RPC)
public interface AbaEngine {


    /**
     *
     * @param userName
     * @param password
     * @return
     *     returns java.lang.String
     */
    @WebMethod
    @WebResult(name = "loginReturn", partName = "loginReturn")
    public String login(
        @WebParam(name = "userName", partName = "userName")
        String userName,
        @WebParam(name = "password", partName = "password")
        String password);

    /**
     *
     * @param abaToken
     * @return
     *     returns boolean
     */
    @WebMethod
    @WebResult(name = "BoolResp", partName = "BoolResp")
    public boolean logout(
        @WebParam(name = "abaToken", partName = "abaToken")
        String abaToken);

    /**
     *
     * @param session
     * @return
     *     returns KeepAliveResult
     */
    @WebMethod
    @WebResult(name = "KeepAliveResult", partName = "KeepAliveResult")
    public KeepAliveResult keepAlive(
        @WebParam(name = "session", partName = "session")
        String session);

    /**
     *
     * @param session
     * @return
     *     returns boolean
     */
    @WebMethod
    @WebResult(name = "BoolResp", partName = "BoolResp")
    public boolean close(
        @WebParam(name = "session", partName = "session")
        String session);

    /**
     *
     * @param outputType
     * @param language
     * @param abaToken
     * @param year
     * @param parameter
     * @param reportName
     * @param client
     * @param timeout
     * @return
     *     returns ReportResult
     */
    @WebMethod
    @WebResult(name = "ReportResult", partName = "ReportResult")
    public ReportResult runReport(
        @WebParam(name = "abaToken", partName = "abaToken")
        String abaToken,
        @WebParam(name = "reportName", partName = "reportName")
        String reportName,
        @WebParam(name = "outputType", partName = "outputType")
        String outputType,
        @WebParam(name = "parameter", partName = "parameter")
        String parameter,
        @WebParam(name = "language", partName = "language")
        String language,
        @WebParam(name = "client", partName = "client")
        int client,
        @WebParam(name = "year", partName = "year")
        int year,
        @WebParam(name = "timeout", partName = "timeout")
        int timeout);

    /**
     *
     * @param outputType
     * @param language
     * @param abaToken
     * @param year
     * @param parameter
     * @param reportName
     * @param client
     * @param exportPath
     * @param timeout
     * @return
     *     returns ReportResult
     */
    @WebMethod
    @WebResult(name = "ReportResult", partName = "ReportResult")
    public ReportResult exportToFile(
        @WebParam(name = "abaToken", partName = "abaToken")
        String abaToken,
        @WebParam(name = "reportName", partName = "reportName")
        String reportName,
        @WebParam(name = "exportPath", partName = "exportPath")
        String exportPath,
        @WebParam(name = "outputType", partName = "outputType")
        String outputType,
        @WebParam(name = "parameter", partName = "parameter")
        String parameter,
        @WebParam(name = "language", partName = "language")
        String language,
        @WebParam(name = "client", partName = "client")
        int client,
        @WebParam(name = "year", partName = "year")
        int year,
        @WebParam(name = "timeout", partName = "timeout")
        int timeout);

    /**
     *
     * @param session
     * @param timeout
     * @return
     *     returns ReportResult
     */
    @WebMethod
    @WebResult(name = "ReportResult", partName = "ReportResult")
    public ReportResult retry(
        @WebParam(name = "session", partName = "session")
        String session,
        @WebParam(name = "timeout", partName = "timeout")
        int timeout);

    /**
     *
     * @param session
     * @return
     *     returns boolean
     */
    @WebMethod
    @WebResult(name = "BoolResp", partName = "BoolResp")
    public boolean cancel(
        @WebParam(name = "session", partName = "session")
        String session);

    /**
     *
     * @param abaToken
     * @param name
     * @param language
     * @param client
     * @param year
     * @return
     *     returns OpenViewResult
     */
    @WebMethod
    @WebResult(name = "OpenViewResult", partName = "OpenViewResult")
    public OpenViewResult openView(
        @WebParam(name = "abaToken", partName = "abaToken")
        String abaToken,
        @WebParam(name = "name", partName = "name")
        String name,
        @WebParam(name = "language", partName = "language")
        String language,
        @WebParam(name = "client", partName = "client")
        int client,
        @WebParam(name = "year", partName = "year")
        int year);

    /**
     *
     * @param session
     * @param forward
     * @param count
     * @param timeout
     * @param parameter
     * @param arg1
     * @param arg2
     * @param arg3
     * @return
     *     returns FindResult
     */
    @WebMethod
    @WebResult(name = "FindResult", partName = "FindResult")
    public FindResult findFirstEx(
        @WebParam(name = "session", partName = "session")
        String session,
        @WebParam(name = "forward", partName = "forward")
        boolean forward,
        @WebParam(name = "count", partName = "count")
        int count,
        @WebParam(name = "timeout", partName = "timeout")
        int timeout,
        @WebParam(name = "parameter", partName = "parameter")
        String parameter,
        @WebParam(name = "arg1", partName = "arg1")
        String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        String arg2,
        @WebParam(name = "arg3", partName = "arg3")
        String arg3);

    /**
     *
     * @param session
     * @param count
     * @param timeout
     * @return
     *     returns FindResult
     */
    @WebMethod
    @WebResult(name = "FindResult", partName = "FindResult")
    public FindResult findNext(
        @WebParam(name = "session", partName = "session")
        String session,
        @WebParam(name = "count", partName = "count")
        int count,
        @WebParam(name = "timeout", partName = "timeout")
        int timeout);

    // Client side only: the SOAP message log of this port, kept by AbaEngineServiceLocator and
    // not part of the service.

    @WebMethod(exclude = true)
    public void setLogSoapMessage(boolean logSoapMessage);

    @WebMethod(exclude = true)
    public void clearSoapLoggingMessages();

    @WebMethod(exclude = true)
    public String getSoapLoggingMessages();

}
