/*
 * Holds the MQTT settings shared by the Flink source and sink below. Flink calls open to build one
 * blocking connection per function instance, and close to drop it. The settings are final and set
 * by the constructor. The connection is transient, so it is not serialized with the function. It
 * is usable only between open and close.
 */
package agentpackage;

import org.apache.flink.api.common.functions.AbstractRichFunction;
import org.apache.flink.configuration.Configuration;
import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;

public abstract class MQTTFunction extends AbstractRichFunction {
    final String broker;
    final int port;
    final String topic;
    final QoS qos;
    final String clientId;
    final boolean cleanSession;
    /**
     * Null until open runs, so it must not be used before then.
     */
    transient BlockingConnection connection;

    MQTTFunction(String broker, int port, String topic, QoS qos, String clientId, boolean cleanSession) {
        this.broker = broker;
        this.port = port;
        this.topic = topic;
        this.qos = qos;
        this.clientId = clientId;
        this.cleanSession = cleanSession;
    }

    @Override
    public void open(Configuration parameters) throws Exception {
        MQTT mqtt = new MQTT();
        mqtt.setHost(broker, port);
        mqtt.setClientId(clientId);
        // With cleanSession true the broker keeps no subscriptions or queued messages for this
        // client id across reconnects.
        mqtt.setCleanSession(cleanSession);
        connection = mqtt.blockingConnection();
        connection.connect();
    }

    @Override
    public void close() throws Exception {
        connection.disconnect();
    }
}
