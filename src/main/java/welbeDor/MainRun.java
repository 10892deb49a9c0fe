/*
 * Sends a text to the AlchemyLanguage taxonomy service, writes the full response as indented JSON
 * to output.JSON, then prints the levels of every category that shares the highest score. The
 * first argument is used directly as the API key and the second directly as the text to classify.
 */
package welbeDor;

import com.ibm.watson.developer_cloud.alchemy.v1.AlchemyLanguage;
import com.ibm.watson.developer_cloud.alchemy.v1.model.Taxonomies;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//put the apikey and testtext in command line:needs input two arguments
public class MainRun {
	
	/**
	 * Spaces per nesting level passed to JSONObject.toString.
	 */
	public static int PRETTY_PRINT_INDENT_FACTOR = 4;

	
	public static void main(String[] args) throws IOException, JSONException {
		
		
        // Only exactly two arguments reach the service call; three or more print nothing.
        if (args.length == 0) {
        	System.out.println("You need an input text file and an apikey text file.");
		} else if(args.length == 1) {
			System.out.println("You need one more argument: input text file or apikey text file.");
		} else if (args.length == 2) {     
			
    		AlchemyLanguage service = new AlchemyLanguage();
    		service.setApiKey(args[0]);
    		
    	    Map<String, Object> params = new HashMap<String, Object>();
        	params.put("text", args[1]);

        	Taxonomies taxonomy = service.getTaxonomy(params).execute();
        	
		    // The JSONObject(Object) constructor reads the model's public getters, so the JSON
		    // keys follow those getter names.
		    JSONObject result_jsonObj = new JSONObject(taxonomy);
		    String jsonPrettyPrintString = result_jsonObj.toString(PRETTY_PRINT_INDENT_FACTOR);
		    // Autoflush on and UTF-8 encoding; the file in the working directory is overwritten on
		    // each run.
		    try (PrintStream jsonfile = new PrintStream(
		    		new FileOutputStream("output.JSON"), true, "UTF-8")) {
		    	jsonfile.print(jsonPrettyPrintString);
		    }
	     
		    JSONArray result_jsonArray = result_jsonObj.getJSONArray("taxonomy");
		    
		    
		    // Because this starts at 0.0, if every score is 0.0, every entry matches in the second
		    // loop, and negative scores are never printed.
		    double maxscore = 0.0;
		    
		    for(int i = 0; i < result_jsonArray.length(); i++){
		    	
				JSONObject obj = result_jsonArray.getJSONObject(i);
				
				double score = obj.getDouble("score");
				if (score > maxscore) {
					maxscore = score;
				}
				
		    }
			// A second pass prints every tie. For example, scores 0.6, 0.8 and 0.8 give a maximum
			// of 0.8, so both 0.8 entries print.
			for(int i = 0; i < result_jsonArray.length(); i++){
				
				JSONObject obj = result_jsonArray.getJSONObject(i);
			
				double score = obj.getDouble("score");
				if (score == maxscore) {
					// labels look like "/domain/subdomain/...", so drop the leading slash
					String label = obj.getString("label").substring(1);
					
					ArrayList<String> dom_sub = new ArrayList<String>();
					// For example, "/sports/football" becomes "sports/football" and splits into
					// "sports" and "football". Labels with five or more segments print nothing
					// below.
					for (String category : label.split("\\/")) {
						dom_sub.add(category);
					}
					if (dom_sub.size() == 1) {
						System.out.println("Domain is: " + dom_sub.get(0));
					} else if (dom_sub.size() == 2) {
						System.out.println("Domain is: " + dom_sub.get(0));
						System.out.println("Subdomain is: " + dom_sub.get(1));
					} else if (dom_sub.size() == 3) {
						System.out.println("Domain is: " + dom_sub.get(0));
						System.out.println("Subdomain is: " + dom_sub.get(1));
						System.out.println("Subsubdomain is: " + dom_sub.get(2));
					} else if (dom_sub.size() == 4) {
						System.out.println("Domain is: " + dom_sub.get(0));
						System.out.println("Subdomain is: " + dom_sub.get(1));
						System.out.println("Subsubdomain is: " + dom_sub.get(2));
						System.out.println("Subsubsubdomain is: " + dom_sub.get(3));
								
					}
				}
				
			}
        	
		}
	}
}
