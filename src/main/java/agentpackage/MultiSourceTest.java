/*
 * Builds and runs one Flink streaming job that reads string messages from an MQTT source, appends
 * "_" plus the job name and "=" to each, and sends them to an MQTT sink. The job name, broker and
 * comma-separated topic lists come from command-line arguments, and only the first topic of each
 * list is used. Parallelism is fixed at 1.
 */
package agentpackage;

import java.util.Arrays;
import java.util.List;

import org.apache.flink.api.common.functions.MapFunction;
import org.apache.flink.api.java.utils.ParameterTool;
import org.apache.flink.streaming.api.datastream.DataStream;
import org.apache.flink.streaming.api.environment.StreamExecutionEnvironment;
import org.fusesource.mqtt.client.QoS;

public class MultiSourceTest {
    public static void main(String[] args) throws Exception {
        StreamExecutionEnvironment env = StreamExecutionEnvironment.getExecutionEnvironment();
        env.setParallelism(1);

        ParameterTool parameters = ParameterTool.fromArgs(args);
        String jobname = parameters.get("jobname");
        String broker = parameters.get("broker");
        String sourcetopic = parameters.get("sourcetopic");
        String sinktopic = parameters.get("sinktopic");
        // If an argument is absent, get returns null and split throws before any job is built.
        List<String> sourcetopicList = Arrays.asList(sourcetopic.split(","));
        List<String> sinktopicList = Arrays.asList(sinktopic.split(","));

        // With jobname "j1" these become "j1_client_sub" and "j1_client_pub".
        String client_id_sub = jobname + "_client_sub";
        String client_id_pub = jobname + "_client_pub";

        MQTTSource mqttSource = null;
        MQTTSink mqttSink = null;

        DataStream<String> messages = null;
        DataStream<String> taggedMessages = null;

        // Only the first source and sink topic are used
        mqttSource = new MQTTSource(broker, sourcetopicList.get(0), QoS.AT_LEAST_ONCE, client_id_sub, false);
        mqttSink = new MQTTSink(broker, 1883, sinktopicList.get(0), QoS.AT_LEAST_ONCE, client_id_pub, true);
        messages = env.addSource(mqttSource);
        taggedMessages = messages.map(new MapFunction<String, String>() {
            @Override
            public String map(String s) throws Exception {
                // For input "hello" and jobname "j1" this yields "hello_j1=".
                String logicAndName = s + "_" + jobname +"=";
                return logicAndName;
            }
        });
        taggedMessages.addSink(mqttSink);

        // These prints run while the graph is built, before execute starts the stream.
        System.out.println(broker);
        System.out.println(sourcetopic);
        System.out.println(sourcetopicList.get(0));
        System.out.println(sinktopic);
        System.out.println(sinktopicList.get(0));


        env.execute(jobname);
    }
}
