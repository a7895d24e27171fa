package main.java.hoe.mark.markov;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

import main.java.hoe.mark.Mark;

/**
 * Keeps the last queueLimit chat lines in FIFO order, plus a word chain built only from the lines
 * still in the queue.
 */
public class MarkovGenerator {

    private int queueLimit;
    private int minimumQueueSize;
    private Queue<String> sentenceQueue;
    private MarkovMap markovChain;

    public MarkovGenerator(Mark plugin){
        queueLimit = plugin.getConfigHandler().getQueueLimit();
        minimumQueueSize = plugin.getConfigHandler().getMinimumQueueSize();
        sentenceQueue = new LinkedList<String>();
        markovChain = new MarkovMap();
    }
    // Add sentence to queue and chain
    public synchronized void addSentence(String string) {
        // Check if queue is at max size; if so, remove oldest entry from queue and chain
        if (sentenceQueue.size() == queueLimit){
            // The oldest line's word pairs are removed as it leaves, so the chain never keeps
            // pairs from evicted lines.
            String sentence = sentenceQueue.poll();
            removeFromChain(sentence);
        }
        sentenceQueue.offer(string);
        addToChain(string);

    }
    // Check if queue is at the minimum size
    public synchronized Boolean queueReady(){
        // Counts every stored line, including single-word ones that add nothing to the chain.
        if (sentenceQueue.size() >= minimumQueueSize){
            return true;
        }
        return false;
    }

    // Generate a sequence of words

    public synchronized String generateSentence(){
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        // No sentence with more than one word has been stored yet
        if (markovChain.get("_start") == null) {
            return null;
        }
        // Get starting point from a list of words that started previous sentences
        String word = markovChain.get("_start").get(random.nextInt(markovChain.get("_start").size()));
        // Starts from a random start word and follows random successors until it reaches a word
        // recorded as an ending. It returns null if it hits a word with no successor that is not
        // an ending.
        do{
            // Check if reached a word ending a previous sentence
            if (markovChain.get("_end").contains(word)) return sb.append(word).toString();
            // Add word to the sentence and find next word
            sb.append(word + " ");
            word = markovChain.getNext(word);
        } while (word != null);
        return null;
    }

    // Add a sentence to the Markov chain
    private void addToChain(String string){
        // Split into words
        String[] sentence = string.trim().split(" +");
        // Check for multiple words
        if (sentence.length <= 1) {
            // Lines of one word still take a queue slot but are not chained.
            return;
        }
        /*
         * Iterate over words, checking if the first or last, or if it has ending punctuation
         * Can't store values in the terminal states, so their successors are put as starting points
         */
        for (int i = 0; i < sentence.length; i++){
            // Example: "hi there. how are you" stores _start→hi, there.→_end, _start→how, how→are,
            // are→you, _end→you, plus hi→there.
            if (i == 0){
                markovChain.put("_start", sentence[i]);
            }
            if (i == sentence.length -1){
                markovChain.put("_end", sentence[i]);
            }else {
                // A word ending in terminal punctuation closes one sentence and opens another, so
                // it is stored as an end and its successor as a start, not as a pair.
                List<Character> punct = Arrays.asList('?', '.', '!');
                if (punct.contains(sentence[i].charAt(sentence[i].length()-1))){
                    markovChain.put("_end", sentence[i]);
                    markovChain.put("_start", sentence[i+1]);
                } else {
                    markovChain.put(sentence[i], sentence[i+1]);
                }
            }
        }
    }

    // Removes a sentence (min. 2 words) from the Markov chain
    private void removeFromChain(String string){
        // Split into words
        String[] sentence = string.trim().split(" +");
        // Check for multiple words
        if (sentence.length <= 1) {
            return;
        }
        /*
         * Iterate over words, checking if the first or last, or if it has ending punctuation
         * Can't store values in the terminal states, so their successors are put as starting points
         */
        for (int i = 0; i < sentence.length; i++){
            // This must mirror addToChain step for step, so that evicting a line removes exactly
            // the pairs it added. Each removeValue drops one occurrence, so the same pair from other
            // lines survives.
            if (i == 0){
                markovChain.removeValue("_start", sentence[i]);
            }
            if (i == sentence.length -1){
                markovChain.removeValue("_end", sentence[i]);
            }else {
                List<Character> punct = Arrays.asList('?', '.', '!');
                if (punct.contains(sentence[i].charAt(sentence[i].length()-1))){
                    markovChain.removeValue("_end", sentence[i]);
                    markovChain.removeValue("_start", sentence[i+1]);
                } else {
                    markovChain.removeValue(sentence[i], sentence[i+1]);
                }
            }
        }
    }

}
