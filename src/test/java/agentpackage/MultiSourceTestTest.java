/*
 * Integration test that needs a broker on localhost:1883. It borrows a sink only for its
 * connection, listens on out1, and feeds in1 with a retained message. It then starts the job and
 * checks the single reply.
 */
package agentpackage;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Executors;

import org.apache.flink.configuration.Configuration;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;
import org.junit.Test;

public class MultiSourceTestTest {
    @Test(timeout = 60000)
    public void relaysTaggedMessage() throws Exception {
        MQTTSink test = new MQTTSink("localhost", 1883, "in1", QoS.AT_LEAST_ONCE, "test", true);
        test.open(new Configuration());
        // Subscribes before the job starts so that its output cannot be missed.
        test.connection.subscribe(new Topic[] {new Topic("out1", QoS.AT_LEAST_ONCE)});
        // Retained: the job subscribes later
        test.connection.publish("in1", "temp".getBytes(), QoS.AT_LEAST_ONCE, true);
        // Runs the job on its own thread so that this thread stays free to wait in receive.
        Executors.newSingleThreadExecutor().submit(() -> {
            MultiSourceTest.main(new String[] {"--jobname", "j1", "--broker", "localhost", "--sourcetopic", "in1,in2", "--sinktopic", "out1,out2"});
            return null;
        });
        // Blocks until out1 delivers a message. The 60-second test timeout fails the test if none
        // arrives.
        assertEquals("temp_j1=", new String(test.connection.receive().getPayload()));
    }
}
