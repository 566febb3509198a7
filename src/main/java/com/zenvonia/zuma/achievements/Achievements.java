package com.zenvonia.zuma.achievements;

/**
 * The achievement table. Texts are kept by Data counter (a %d takes the target); targets and coin
 * rewards by item, where items 21-36 are further tiers of the counters 6-9.
 */
public class Achievements {

	final String[] texts = { "Finish the tutorial", "Clear desert level 6",
			"Clear desert level 14", "Clear pond level 10", "Clear castle level 15",
			"Clear forest level 20", "Crush %d marbles", "Use dragon skills %d times",
			"Win %d daily challenges", "Use %d special balls", "Unlock Aaron",
			"Unlock Crystal", "Unlock Ella", "Unlock Keith", "Unlock all dragons",
			"Clear all desert levels", "Clear all pond levels", "Clear all castle levels",
			"Clear all forest levels", "Clear all lava levels", "Finish story mode" };

	final int[] targets = { 1, 1, 1, 1, 1, 1, 100, 5, 1, 10, 1, 1, 1, 1, 4, 20, 10, 20, 20,
			10, 80, 500, 20, 5, 50, 2000, 50, 10, 100, 5000, 100, 20, 200, 10000, 200, 50,
			500 };

	final int[] rewards = { 100, 200, 300, 300, 400, 500, 100, 100, 100, 100, 300, 300, 300,
			300, 1000, 500, 500, 500, 500, 500, 2000, 300, 300, 300, 300, 600, 600, 600, 600,
			1000, 1000, 1000, 1000, 2000, 2000, 2000, 2000 };
}
