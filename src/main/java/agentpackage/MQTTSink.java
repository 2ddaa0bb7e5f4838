/*
 * Writes each stream record as an MQTT message on the configured topic, over the connection the
 * base class opens.
 */
package agentpackage;

import org.apache.flink.streaming.api.functions.sink.SinkFunction;
import org.fusesource.mqtt.client.QoS;

public class MQTTSink extends MQTTFunction implements SinkFunction<String> {
    public MQTTSink(String broker, int port, String topic, QoS qos, String clientId, boolean cleanSession) {
        super(broker, port, topic, qos, clientId, cleanSession);
    }

    @Override
    public void invoke(String value, Context context) throws Exception {
        // getBytes uses the platform default charset. The retain flag is false, so later
        // subscribers do not get this message.
        connection.publish(topic, value.getBytes(), qos, false);
    }
}
