package torrivo.reza.elsa.servis;

/**
 * Receives MqttAndroidClient's trace lines when tracing is enabled.
 */
public interface MqttTraceHandler {
    void traceDebug(String tag, String message);

    void traceError(String tag, String message);

    void traceException(String tag, String message, Exception e);
}
