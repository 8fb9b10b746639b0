/*
 * Library code, not the app's: androidx.recyclerview's DiffUtil.calculateDiff and
 * DiffResult.dispatchUpdatesTo (Myers diff), which R8 inlined into AudiosListener in the first
 * commit. AudiosListener now calls DiffUtil; this copy stays out of the build.
 */
package app.actions;

final class AudiosListenerLibraryParts {
    /**
     * Diffs the callback's old list (size i0()) against its new list (size h0()) with Myers'
     * middle-snake search. It then puts l into the adapter and reports removals, insertions, moves
     * and changes through a list-update callback, working from the end of the lists toward the
     * start.
     */
    void onChanged() {
                int oldListSize = cb.i0();
                int newListSize = cb.h0();
                ArrayList<p_2> diagonals = new ArrayList<>();
                ArrayList<o_2> ranges = new ArrayList<>();
                // Each range keeps the old start and end in a and b and the new start and end in c
                // and d. The work starts with one range that covers both whole lists.
                ranges.add(new o_2(oldListSize, newListSize));
                // The arrays are indexed by maxDiagonal + k, so a diagonal k can run from
                // -maxDiagonal to maxDiagonal. For example, an old size of 3 and a new size of 5
                // give maxDiagonal 2 + 8 = 10 and arrays of length 20.
                int maxDiagonal = Math.abs(oldListSize - newListSize) + (oldListSize + newListSize);
                int[] forward = new int[maxDiagonal * 2];
                int[] backward = new int[maxDiagonal * 2];
                // Ranges that yield no snake are pushed onto this stack and reused later as new
                // left ranges, so fewer objects are allocated.
                ArrayList<o_2> stack = new ArrayList<>();
                while (!ranges.isEmpty()) {
                    o_2 r = ranges.remove(ranges.size() - 1);
                    int startOld = r.a;
                    int endOld = r.b;
                    int startNew = r.c;
                    int endNew = r.d;
                    int oldSize = endOld - startOld;
                    int newSize = endNew - startNew;
                    p_2 snake = null;
                    // A range with an empty side gets no snake. Its leftover items are pure
                    // insertions or pure removals, and the dispatch phase reads those from the
                    // gaps between diagonals.
                    if (oldSize >= 1 && newSize >= 1) {
                        // delta is the diagonal where the backward search starts. dLimit bounds
                        // the search depth in each direction: sizes 3 and 5 give (3 + 5 + 1) / 2 =
                        // 4.
                        int delta = oldSize - newSize;
                        int dLimit = (oldSize + newSize + 1) / 2;
                        // Only the reachable diagonals are reset. Forward x starts at 0 and
                        // backward x starts at oldSize, shifted by delta, so each search begins
                        // from its own corner.
                        Arrays.fill(forward, maxDiagonal - dLimit - 1, maxDiagonal + dLimit + 1, 0);
                        Arrays.fill(backward, maxDiagonal - dLimit - 1 + delta, maxDiagonal + dLimit + 1 + delta, oldSize);
                        // With an odd delta the two paths can only meet right after a forward
                        // step, and with an even delta only right after a backward step.
                        // checkInFwd picks which loop tests for overlap.
                        boolean checkInFwd = delta % 2 != 0;

                        search:
                        for (int d = 0; d <= dLimit; ++d) {
                            for (int k = -d; k <= d; k += 2) {
                                int startX;
                                boolean removal;
                                // On the lowest diagonal, or when diagonal k+1 reaches further,
                                // the step comes down from k+1 with x unchanged, which is an
                                // insertion. Otherwise x is taken from k-1 plus one, which is a
                                // removal.
                                if (k == -d || k != d && forward[maxDiagonal + k - 1] < forward[maxDiagonal + k + 1]) {
                                    startX = forward[maxDiagonal + k + 1];
                                    removal = false;
                                } else {
                                    startX = forward[maxDiagonal + k - 1] + 1;
                                    removal = true;
                                }

                                int startY = startX - k;
                                // The path follows matching items along the diagonal for as long
                                // as cb.c confirms them. Adding startOld and startNew turns
                                // indices local to the range into list positions.
                                while (startX < oldSize && startY < newSize
                                        && cb.c(startOld + startX, startNew + startY)) {
                                    ++startX;
                                    ++startY;
                                }

                                forward[maxDiagonal + k] = startX;
                                // Overlap is tested only on diagonals the backward search has
                                // already reached. Once forward x reaches backward x, the middle
                                // snake is the stretch between the two.
                                if (checkInFwd && k >= delta - d + 1 && k <= delta + d - 1) {
                                    int backwardStart = backward[maxDiagonal + k];
                                    if (startX >= backwardStart) {
                                        snake = new p_2();
                                        snake.a = backwardStart;
                                        snake.b = backwardStart - k;
                                        snake.c = startX - backwardStart;
                                        snake.d = removal;
                                        snake.e = false;
                                        break search;
                                    }
                                }
                            }

                            for (int k = -d; k <= d; k += 2) {
                                int backwardK = k + delta;
                                int startX;
                                boolean removal;
                                // This mirrors the forward step, walking toward the start of the
                                // range. The else branch takes x from diagonal backwardK+1 minus
                                // one and counts that step as a removal.
                                if (k == d || k != -d && backward[maxDiagonal + backwardK - 1] < backward[maxDiagonal + backwardK + 1]) {
                                    startX = backward[maxDiagonal + backwardK - 1];
                                    removal = false;
                                } else {
                                    startX = backward[maxDiagonal + backwardK + 1] - 1;
                                    removal = true;
                                }

                                int startY = startX - backwardK;
                                while (startX > 0 && startY > 0
                                        && cb.c(startOld + startX - 1, startNew + startY - 1)) {
                                    --startX;
                                    --startY;
                                }

                                backward[maxDiagonal + backwardK] = startX;
                                // A backward overlap is checked against forward diagonals within
                                // plus or minus d. Setting snake.e true marks that the backward
                                // pass found the snake.
                                if (!checkInFwd && backwardK >= -d && backwardK <= d) {
                                    int forwardStart = forward[maxDiagonal + backwardK];
                                    if (forwardStart >= startX) {
                                        snake = new p_2();
                                        snake.a = startX;
                                        snake.b = startX - backwardK;
                                        snake.c = forwardStart - startX;
                                        snake.d = removal;
                                        snake.e = true;
                                        break search;
                                    }
                                }
                            }
                        }
                        // Both sides are non-empty here, so the paths should meet within dLimit
                        // steps. If they do not, no split exists and the diff stops with an
                        // exception.
                        if (snake == null) {
                            throw new IllegalStateException("DiffUtil hit an unexpected case while " +
                                    "trying to calculate the optimal path. Please make sure your data is " +
                                    "not changing during the diff calculation.");
                        }
                    }

                    if (snake != null) {
                        // A zero-length snake still splits the range, but it adds no diagonal.
                        if (snake.c > 0) {
                            diagonals.add(snake);
                        }

                        // The snake's start is shifted by the range's starts, which turns it into
                        // list positions.
                        snake.a += r.a;
                        snake.b += r.c;
                        o_2 left;
                        if (stack.isEmpty()) {
                            left = new o_2();
                        } else {
                            left = stack.remove(stack.size() - 1);
                        }
                        left.a = r.a;
                        left.c = r.c;
                        // The left range ends where the snake starts. For a forward snake it also
                        // drops the step that led into the snake. Example: range old 0..3 and new
                        // 0..5 with an insertion-led snake at (1,2) of size 2 gives a left range
                        // of old 0..1 and new 0..1. The reused right range then becomes old 3..3
                        // and new 4..5.
                        if (snake.e) {
                            left.b = snake.a;
                            left.d = snake.b;
                        } else if (!snake.d) {
                            left.b = snake.a;
                            left.d = snake.b - 1;
                        } else {
                            left.b = snake.a - 1;
                            left.d = snake.b;
                        }

                        ranges.add(left);
                        // The range itself is reused for the part after the snake
                        if (snake.e) {
                            if (!snake.d) {
                                r.a = snake.a + snake.c;
                                r.c = snake.b + snake.c + 1;
                            } else {
                                r.a = snake.a + snake.c + 1;
                                r.c = snake.b + snake.c;
                            }
                        } else {
                            r.a = snake.a + snake.c;
                            r.c = snake.b + snake.c;
                        }

                        ranges.add(r);
                    } else {
                        stack.add(r);
                    }
                }
                // Diagonals come out in search order, so they are sorted with DIAGONAL_COMPARATOR
                // before the result is built.
                Collections.sort(diagonals, ApiClient.DIAGONAL_COMPARATOR);
                m_2 diffResult = new m_2(cb, diagonals, forward, backward, false);
                // The adapter holds the new list before any notification goes out.
                activity.adapter.items.clear();
                activity.adapter.items.addAll(l);
                c_2 listUpdateCallback;
                AudioAdapter adapter = activity.adapter;
                androidx.fragment.app.l_2 callback = new androidx.fragment.app.l_2(adapter);
                if ((Object) callback instanceof c_2) {
                    listUpdateCallback = (c_2) (Object) callback;
                } else {
                    listUpdateCallback = new c_2(callback);
                }
                ArrayList<n_2> postponedUpdates = new ArrayList<>();
                int posOld = diffResult.e;
                int posNew = diffResult.f;
                // Diagonals are walked from last to first, so each update touches positions after
                // those still waiting to be sent, and earlier indices stay valid.
                for (int i = diagonals.size() - 1; i >= 0; --i) {
                    p_2 snake = diagonals.get(i);
                    int snakeSize = snake.c;
                    int endX = snake.a + snakeSize;
                    int endY = snake.b + snakeSize;
                    int[] currentOldItemStatuses = diffResult.b;
                    boolean detectMoves = diffResult.g;
                    // Old items between this diagonal's end and posOld have left. Without move
                    // detection they are reported as one removal of count items at endX.
                    if (endX < posOld) {
                        int count = posOld - endX;
                        if (!detectMoves) {
                            listUpdateCallback.i(endX, count);
                        } else {
                            for (int k = count - 1; k >= 0; k--) {
                                int pos = endX + k;
                                int status = currentOldItemStatuses[pos];
                                // The low five bits of a status hold the flag, and status >> 5
                                // holds the partner position. Flag 0 is reported as a removal.
                                // Flags 4 and 8 are reported as a move, with a change added for 4.
                                // Flag 16 is recorded as a postponed update.
                                int flag = status & 0x1f;
                                if (flag == 0) {
                                    listUpdateCallback.i(pos, 1);
                                    // Each single removal moves every postponed update's position
                                    // down by one.
                                    for (n_2 update : postponedUpdates) {
                                        update.b--;
                                    }
                                } else if (flag == 4 || flag == 8) {
                                    n_2 update = m_2.b(status >> 5, postponedUpdates, false);
                                    listUpdateCallback.j(pos, update.b - 1);
                                    if (flag == 4) {
                                        listUpdateCallback.c(update.b - 1, null, 1);
                                    }
                                } else if (flag == 16) {
                                    postponedUpdates.add(new n_2(pos, pos, true));
                                } else {
                                    throw new IllegalStateException("unknown flag for pos " + pos + " " + Long.toBinaryString(flag));
                                }
                            }
                        }
                    }
                    // New items in the gap are inserted at endX, the old-side position, because
                    // everything after it has already been dispatched.
                    if (endY < posNew) {
                        int count = posNew - endY;
                        if (!detectMoves) {
                            listUpdateCallback.o(endX, count);
                        } else {
                            while (--count >= 0) {
                                int pos = endY + count;
                                int status = diffResult.c[pos];
                                int flag = status & 0x1f;
                                if (flag == 0) {
                                    listUpdateCallback.o(endX, 1);
                                    for (n_2 update : postponedUpdates) {
                                        // Each single insertion moves every postponed update's
                                        // position up by one.
                                        update.b++;
                                    }
                                } else if (flag == 4 || flag == 8) {
                                    // The move's source is the postponed update whose position
                                    // matches status >> 5.
                                    listUpdateCallback.j(m_2.b(status >> 5, postponedUpdates, true).b, endX);
                                    if (flag == 4) {
                                        listUpdateCallback.c(endX, null, 1);
                                    }
                                } else if (flag == 16) {
                                    postponedUpdates.add(new n_2(pos, endX, false));
                                } else {
                                    throw new IllegalStateException("unknown flag for pos " + pos + " " + Long.toBinaryString(flag));
                                }
                            }
                        }
                    }
                    // Items on a diagonal stay where they are. Those flagged 2 only receive a
                    // change notice.
                    for (int k = snakeSize - 1; k >= 0; k--) {
                        int pos = snake.a + k;
                        if ((currentOldItemStatuses[pos] & 0x1f) == 2) {
                            listUpdateCallback.c(pos, null, 1);
                        }
                    }
                    // The gaps of the next, earlier diagonal are measured up to this diagonal's
                    // start.
                    posOld = snake.a;
                    posNew = snake.b;
                }

                // a() is called on the callback once, after every diagonal has been dispatched.
                listUpdateCallback.a();
    }
}
