/*
 * Subscribes to the configured topic on port 1883 and emits each received payload as a string
 * until Flink cancels it.
 */
package agentpackage;

import org.apache.flink.streaming.api.functions.source.SourceFunction;
import org.fusesource.mqtt.client.Message;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

public class MQTTSource extends MQTTFunction implements SourceFunction<String> {
    /**
     * Volatile because cancel runs on a different thread from run.
     */
    volatile boolean running = true;

    public MQTTSource(String broker, String topic, QoS qos, String clientId, boolean cleanSession) {
        super(broker, 1883, topic, qos, clientId, cleanSession);
    }

    @Override
    public void run(SourceContext<String> ctx) throws Exception {
        connection.subscribe(new Topic[] {new Topic(topic, qos)});
        while (running) {
            // receive blocks, so a cancel takes effect only after the next message arrives.
            Message message = connection.receive();
            ctx.collect(new String(message.getPayload()));
            // The message is acked after collect, so it is acknowledged only once it has been
            // emitted.
            message.ack();
        }
    }

    @Override
    public void cancel() {
        running = false;
    }
}
