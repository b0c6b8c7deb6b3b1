-- 高中英语 (high_en.db), free
INSERT INTO subtype VALUES (1, 1, 18, 11, '词义辨析'), (2, 1, 19, 12, '短语动词'),
    (1, 2, 20, 13, '非谓语动词'), (2, 2, 21, 14, '定语从句'),
    (1, 3, 22, 15, '议论文'), (2, 3, 23, 16, '科技'),
    (1, 4, 8, 17, '记叙'), (2, 4, 9, 18, '说明');
INSERT INTO grammer VALUES
(1, 1, 1, 0, 'The teacher ____ us to review the lessons before the exam.', 'suggested', 'advised', 'insisted', 'demanded', 1, '', 'advise sb. to do sth.；suggest 不接 sb. to do。'),
(2, 1, 1, 0, 'The new policy will ____ thousands of families.', 'effect', 'infect', 'affect', 'perfect', 2, '', 'affect 是动词，effect 多作名词。'),
(3, 1, 1, 0, 'She was ____ to hear the good news.', 'delighted', 'delightful', 'delight', 'delighting', 0, '', ''),
(4, 1, 2, 0, 'Please ____ the form and hand it in.', 'give in', 'take in', 'fill up', 'fill in', 3, '', 'fill in 填写。'),
(5, 1, 2, 0, 'The meeting has been ____ until next Monday.', 'put off', 'put on', 'put up', 'put out', 0, '', 'put off 推迟。'),
(6, 1, 2, 0, 'He finally ____ smoking last year.', 'gave in', 'gave up', 'gave out', 'gave away', 1, '', ''),
(7, 2, 1, 0, '____ from the top of the hill, the city looks beautiful.', 'Seeing', 'To see', 'Seen', 'Having seen', 2, '', 'city 与 see 是被动关系，用过去分词。'),
(8, 2, 1, 0, 'The boy pretended ____ when his mother came in.', 'read', 'to be reading', 'reading', 'having read', 1, '', ''),
(9, 2, 1, 0, 'With the homework ____, he went out to play.', 'finishing', 'to finish', 'finish', 'finished', 3, '', 'with 复合结构，homework 与 finish 是被动关系。'),
(10, 2, 2, 0, 'This is the house ____ Lu Xun once lived.', 'which', 'where', 'that', 'what', 1, '', '先行词是地点，从句缺状语，用 where。'),
(11, 2, 2, 0, 'He is the only one of the students who ____ passed the exam.', 'has', 'have', 'having', 'to have', 0, '', 'the only one 作先行词，谓语用单数。'),
(12, 2, 2, 0, 'I will never forget the days ____ we spent together.', 'when', 'where', 'which', 'what', 2, '', '从句缺宾语，用 which。');
INSERT INTO article VALUES
(1, 3, 1, 1, 'Some people believe that homework should be banned. However, homework helps students review what they learn in class and develop good study habits. The key is balance: too much homework leaves no time for rest, while a reasonable amount makes learning more effective.'),
(2, 3, 2, 1, 'Electric cars are becoming more popular around the world. They produce no exhaust gas while running, and they are cheaper to charge than to fill with petrol. But many drivers still worry about how far the cars can travel on one charge.'),
(3, 4, 1, 2, 'When I was a child, my grandmother often ____ me stories before bed. Her voice was soft, and her stories were full of ____. Now that she has passed away, I ____ those evenings deeply.'),
(4, 4, 2, 2, 'Sleep is ____ for our health. While we sleep, the body repairs itself and the brain ____ the memories of the day. Adults need ____ seven and nine hours of sleep each night.');
INSERT INTO subarticle VALUES
(0, 'What is the writer''s opinion about homework?', 'It should be banned.', 'A reasonable amount is helpful.', 'It is useless.', 'Students need more of it.', 1, 'The key is balance.'),
(0, 'According to the passage, too much homework ____.', 'improves grades', 'leaves no time for rest', 'builds good habits', 'is rare', 1, ''),
(1, 'Why are electric cars good for the environment?', 'They are fast.', 'They produce no exhaust gas while running.', 'They are cheap.', 'They are small.', 1, ''),
(1, 'What do many drivers still worry about?', 'The colour', 'The price of petrol', 'How far the cars can travel on one charge', 'The noise', 2, ''),
(2, '', 'told', 'said', 'spoke', 'talked', 0, 'tell sb. stories 给某人讲故事。'),
(2, '', 'imagination', 'information', 'instruction', 'invitation', 0, ''),
(2, '', 'forget', 'miss', 'lose', 'leave', 1, 'miss 怀念。'),
(3, '', 'harmful', 'necessary', 'useless', 'strange', 1, ''),
(3, '', 'organizes', 'ignores', 'destroys', 'creates', 0, ''),
(3, '', 'among', 'between', 'from', 'within', 1, 'between ... and ... 在两者之间。');
