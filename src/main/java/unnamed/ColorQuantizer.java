/*
 * Learns a 256-colour palette from packed 3-byte pixels with 256 neurons, then maps colours to
 * palette indices. quantize runs the needed order: learn trains neurons in colour units scaled by
 * 16, unbiasNetwork drops that scaling and numbers each neuron, buildIndex sorts neurons by
 * component 1 and fills netIndex, and getColorMap emits the palette in numbered order.
 * findClosestIndex reads network and netIndex, so it is only meaningful after buildIndex. network,
 * bias and frequency are shared state that these steps change in turn.
 */
package unnamed;

/**
 * Neural-network colour quantizer that reduces a stream of 3-byte pixels to a 256-entry palette.
 */
class ColorQuantizer {
    /**
     * Per-neuron bias: each winner search raises it by the neuron's frequency share and lowers it
     * by 65536 for the nearest neuron, so frequent winners lose priority.
     */
    protected int bias[];
    /**
     * Indexed by a component-1 value 0..255 after buildIndex; gives the neuron position where
     * findClosestIndex starts searching.
     */
    protected int netIndex[];
    /**
     * Per-neuron frequency estimate starting at 256; it decays by 1/1024 on every search and gains
     * 64 when the neuron is nearest.
     */
    protected int frequency[];
    /**
     * Each neuron holds four ints: three colour components (scaled by 16 while learning) and,
     * after unbiasNetwork, its index before sorting.
     */
    protected int network[][];
    protected byte pixels[];
    protected int pixelLength;
    protected int sampleFactor;
    /**
     * Neighbour learning rates by distance from the winner, recomputed whenever the radius or
     * alpha shrinks; 32 entries cover the starting radius of 32.
     */
    protected int radiusPower[];
    /**
     * Set by learn. Alpha loses alpha/decayDivisor in each decay round; for example, sampleFactor
     * 10 gives (10-1)/3+30 = 33.
     */
    protected int decayDivisor;

    public ColorQuantizer(byte[] pixelData, int length, int sample) {
        netIndex = new int[256];
        bias = new int[256];
        frequency = new int[256];
        radiusPower = new int[32];
        pixels = pixelData;
        pixelLength = length;
        sampleFactor = sample;
        network = new int[256][];
        for (int k = 0; k < 256; k++) {
            network[k] = new int[4];
            int neuron[] = network[k];
            // Spreads the neurons evenly along the grey diagonal in scaled units; for example,
            // k=128 gives (128<<12)/256 = 2048 for all three components.
            int value = (k << 12) / 256;
            neuron[2] = value;
            neuron[1] = value;
            neuron[0] = value;
            frequency[k] = 256;
            bias[k] = 0;
        }

    }

    /**
     * Writes the palette as 256 consecutive colour triples, ordered by each neuron's number in
     * column 3, which only unbiasNetwork sets.
     */
    public byte[] getColorMap() {
        byte colorMap[] = new byte[768];
        // Undoes buildIndex's reordering: order[number] holds the neuron's current sorted
        // position.
        int order[] = new int[256];
        for (int i = 0; i < 256; i++)
            order[network[i][3]] = i;

        int position = 0;
        for (int k = 0; k < 256; k++) {
            int j = order[k];
            colorMap[position] = (byte) network[j][0];
            position++;
            colorMap[position] = (byte) network[j][1];
            position++;
            colorMap[position] = (byte) network[j][2];
            position++;
        }

        return colorMap;
    }

    /**
     * Selection-sorts the neurons by component 1, swapping all four columns, and records in
     * netIndex a start position for each component-1 value.
     */
    public void buildIndex() {
        int previousColumn = 0;
        int startPosition = 0;
        int l = 0;
        while (l < 256) {
            int neuron[] = network[l];
            int smallestPosition = l;
            int smallestValue = neuron[1];
            int q = l + 1;
            while (q < 256) {
                int candidate[] = network[q];
                if (candidate[1] < smallestValue) {
                    smallestPosition = q;
                    smallestValue = candidate[1];
                }
                q++;
            }
            int smallest[] = network[smallestPosition];
            if (l != smallestPosition) {
                int temp = smallest[0];
                smallest[0] = neuron[0];
                neuron[0] = temp;
                temp = smallest[1];
                smallest[1] = neuron[1];
                neuron[1] = temp;
                temp = smallest[2];
                smallest[2] = neuron[2];
                neuron[2] = temp;
                temp = smallest[3];
                smallest[3] = neuron[3];
                neuron[3] = temp;
            }
            // When the sorted value changes, the old value gets the midpoint of its run, and each
            // skipped value up to the new one points at position l. Example: value 10 at positions
            // 0..3, then 14 at 4, sets netIndex[10] = (0+4)>>1 = 2 and netIndex[11..13] = 4.
            if (smallestValue != previousColumn) {
                netIndex[previousColumn] = startPosition + l >> 1;
                for (int column = previousColumn + 1; column < smallestValue; column++)
                    netIndex[column] = l;

                previousColumn = smallestValue;
                startPosition = l;
            }
            l++;
        }
        // Closes the last run with the midpoint up to position 255 and points every higher value
        // at 255.
        netIndex[previousColumn] = startPosition + 255 >> 1;
        for (l = previousColumn + 1; l < 256; l++)
            netIndex[l] = 255;

    }

    /**
     * Trains on sampled pixels. Each sample picks a winner, pulls it toward the pixel at rate
     * alpha/1024 and pulls its neighbours by radiusPower. Every delta samples, alpha and the
     * radius shrink.
     */
    public void learn() {
        // Inputs shorter than 1509 bytes use factor 1, and the step below then walks them pixel by
        // pixel.
        if (pixelLength < 1509)
            sampleFactor = 1;
        decayDivisor = (sampleFactor - 1) / 3 + 30;
        byte pixelData[] = pixels;
        int lengthCount = pixelLength;
        // samplePixels is the number of training steps, and delta spreads 100 decay rounds over
        // them; for example, 30000 bytes at factor 10 gives 1000 samples and delta 10.
        int samplePixels = pixelLength / (3 * sampleFactor);
        int delta = samplePixels / 100;
        int alphaDecay = 1024;
        int radiusUnits = 2048;
        // Radius is kept in 1/64 units: 2048 >> 6 gives a starting radius of 32 neurons.
        int preloadRadius = radiusUnits >> 6;
        int radius = preloadRadius;
        // The neighbour at distance i gets (r²-i²)/r² of alpha, scaled by 256; for example, r=32
        // and i=16 give (1024-256)*256/1024 = 192, times 1024.
        for (int i = 0; i < radius; i++)
            radiusPower[i] = (radius * radius - i * i) * 256 / (radius * radius) * alphaDecay;

        int pixelStep;
        // The step is 3 times the first of 499, 491 or 487 that does not divide the length, or
        // 3×503 when all three divide it.
        if (pixelLength < 1509)
            pixelStep = 3;
        else
        if (pixelLength % 499 != 0)
            pixelStep = 1497;
        else
        if (pixelLength % 491 != 0)
            pixelStep = 1473;
        else
        if (pixelLength % 487 != 0)
            pixelStep = 1461;
        else
            pixelStep = 1509;
        int position = 0;
        for (int nSamples = 0; nSamples < samplePixels; ) {
            // Reads three consecutive bytes and shifts them left by 4 so they match the neurons'
            // scaled units; position+2 must stay inside the array.
            int blue = (pixelData[position + 0] & 0xff) << 4;
            int green = (pixelData[position + 1] & 0xff) << 4;
            int red = (pixelData[position + 2] & 0xff) << 4;
            int winner = selectWinner(blue, green, red);
            alterSingle(alphaDecay, winner, blue, green, red);
            if (preloadRadius != 0)
                alterNeighbors(preloadRadius, winner, blue, green, red);
            position += pixelStep;
            // Wraps back by the full length, so the walk continues near the start of the buffer.
            if (position >= lengthCount)
                position -= pixelLength;
            nSamples++;
            // Guards the modulo below, since fewer than 100 samples would otherwise make delta 0.
            if (delta == 0)
                delta = 1;
            // In a decay round, alpha loses 1/decayDivisor and the radius units lose 1/30; for
            // example, 2048 becomes 1980, giving radius 30. A radius of 1 or less turns neighbour
            // updates off.
            if (nSamples % delta == 0) {
                alphaDecay -= alphaDecay / decayDivisor;
                radiusUnits -= radiusUnits / 30;
                preloadRadius = radiusUnits >> 6;
                if (preloadRadius <= 1)
                    preloadRadius = 0;
                for (int i = 0; i < preloadRadius; i++)
                    radiusPower[i] = (preloadRadius * preloadRadius - i * i) * 256 / (preloadRadius * preloadRadius) * alphaDecay;

            }
        }

    }

    /**
     * Searches outward in both directions from netIndex[g] over the neurons sorted by component 1.
     * It returns the column-3 number of the neuron with the smallest summed absolute difference. A
     * direction stops once its component-1 gap alone reaches the best distance so far.
     */
    public int findClosestIndex(int r, int g, int b) {
        int indexHigh = netIndex[g];
        int indexLow = indexHigh - 1;
        // 1000 exceeds the largest possible sum of 3×255 = 765, so the first neuron examined
        // always sets a result when components lie in 0..255.
        int minDistance = 1000;
        int bestIndex = -1;
        while (indexHigh < 256 || indexLow >= 0) {
            if (indexHigh < 256) {
                int p[] = network[indexHigh];
                int g_dist = p[1] - g;
                // Higher neurons are sorted by component 1, so once the gap reaches the best
                // distance, none of them can beat it.
                if (g_dist >= minDistance) {
                    indexHigh = 256;
                } else {
                    indexHigh++;
                    if (g_dist < 0)
                        g_dist = -g_dist;
                    int r_dist = p[0] - r;
                    if (r_dist < 0)
                        r_dist = -r_dist;
                    g_dist += r_dist;
                    if (g_dist < minDistance) {
                        int b_dist = p[2] - b;
                        if (b_dist < 0)
                            b_dist = -b_dist;
                        g_dist += b_dist;
                        if (g_dist < minDistance) {
                            minDistance = g_dist;
                            bestIndex = p[3];
                        }
                    }
                }
            }
            if (indexLow >= 0) {
                int p[] = network[indexLow];
                int g_dist = g - p[1];
                if (g_dist >= minDistance) {
                    indexLow = -1;
                } else {
                    indexLow--;
                    if (g_dist < 0)
                        g_dist = -g_dist;
                    int r_dist = p[0] - r;
                    if (r_dist < 0)
                        r_dist = -r_dist;
                    g_dist += r_dist;
                    if (g_dist < minDistance) {
                        int b_dist = p[2] - b;
                        if (b_dist < 0)
                            b_dist = -b_dist;
                        g_dist += b_dist;
                        if (g_dist < minDistance) {
                            minDistance = g_dist;
                            bestIndex = p[3];
                        }
                    }
                }
            }
        }
        return bestIndex;
    }

    /**
     * getColorMap relies on the unscaled, numbered and sorted network that the three earlier steps
     * leave, so this order must hold.
     */
    public byte[] quantize() {
        learn();
        unbiasNetwork();
        buildIndex();
        return getColorMap();
    }

    /**
     * Drops the 4 extra bits used while learning (2048 becomes 128) and stamps each neuron with
     * its position before buildIndex reorders them.
     */
    public void unbiasNetwork() {
        for (int i = 0; i < 256; i++) {
            network[i][0] >>= 4;
            network[i][1] >>= 4;
            network[i][2] >>= 4;
            network[i][3] = i;
        }

    }

    /**
     * Moves the neurons within radius of winner i toward the colour, walking both directions at
     * once with rate radiusPower[m] for distance m. lo and hi are exclusive bounds clamped to the
     * network.
     */
    protected void alterNeighbors(int radius, int i, int b, int g, int r) {
        int lo = i - radius;
        if (lo < -1)
            lo = -1;
        int hi = i + radius;
        if (hi > 256)
            hi = 256;
        int j = i + 1;
        int k = i - 1;
        int m = 1;
        while (j < hi || k > lo) {
            int a = radiusPower[m++];
            if (j < hi) {
                int p[] = network[j++];
                try {
                    // Rates go up to alpha×256, hence the divisor 0x40000 = 1024×256.
                    p[0] -= (a * (p[0] - b)) / 0x40000;
                    p[1] -= (a * (p[1] - g)) / 0x40000;
                    p[2] -= (a * (p[2] - r)) / 0x40000;
                } catch (Exception e) {
                }
            }
            if (k > lo) {
                int p[] = network[k--];
                try {
                    p[0] -= (a * (p[0] - b)) / 0x40000;
                    p[1] -= (a * (p[1] - g)) / 0x40000;
                    p[2] -= (a * (p[2] - r)) / 0x40000;
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Moves the winner alpha/1024 of the way toward the sample: alpha 1024 sets it to the sample,
     * and alpha 512 moves it halfway.
     */
    protected void alterSingle(int alpha, int i, int b, int g, int r) {
        int n[] = network[i];
        n[0] -= (alpha * (n[0] - b)) / 1024;
        n[1] -= (alpha * (n[1] - g)) / 1024;
        n[2] -= (alpha * (n[2] - r)) / 1024;
    }

    /**
     * Finds the neuron nearest the colour by summed absolute difference, and separately the one
     * with the smallest distance minus bias>>12; that second neuron is returned. Each call decays
     * every frequency by 1/1024 and adds that amount ×1024 to its bias. The nearest neuron then
     * gains 64 frequency and loses 65536 bias, which penalises frequent winners.
     */
    protected int selectWinner(int b, int g, int r) {
        int distanceMin = 0x7fffffff;
        int distance = 0x7fffffff;
        int indexBias = -1;
        int indexMin = -1;
        for (int i = 0; i < 256; i++) {
            int n[] = network[i];
            int distanceB = n[0] - b;
            if (distanceB < 0)
                distanceB = -distanceB;
            int distanceG = n[1] - g;
            if (distanceG < 0)
                distanceG = -distanceG;
            distanceB += distanceG;
            distanceG = n[2] - r;
            if (distanceG < 0)
                distanceG = -distanceG;
            distanceB += distanceG;
            if (distanceB < distance) {
                distance = distanceB;
                indexMin = i;
            }
            int biasedDistance = distanceB - (bias[i] >> 12);
            if (biasedDistance < distanceMin) {
                distanceMin = biasedDistance;
                indexBias = i;
            }
            int betaFreq = frequency[i] >> 10;
            frequency[i] -= betaFreq;
            bias[i] += betaFreq << 10;
        }

        frequency[indexMin] += 64;
        bias[indexMin] -= 65536;
        return indexBias;
    }
}
