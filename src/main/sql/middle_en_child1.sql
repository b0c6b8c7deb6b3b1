-- 初中英语提高篇 (middle_en_child1.db), to be bought
INSERT INTO subtype VALUES (1, 1, 5, 19, '易错词汇'), (2, 1, 6, 20, '固定搭配'),
    (1, 2, 7, 21, '主谓一致'), (2, 2, 8, 22, '代词'),
    (1, 3, 9, 23, '人物'), (2, 3, 10, 5, '地方'),
    (1, 4, 11, 6, '故事'), (2, 4, 12, 7, '家庭');
INSERT INTO grammer VALUES
(1, 1, 1, 0, 'I have ____ finished my homework.', 'already', 'yet', 'still', 'ever', 0, '', ''),
(2, 1, 1, 0, 'There is ____ water in the bottle. Let''s buy some.', 'few', 'a few', 'little', 'a little', 2, '', 'water 不可数；little 表示几乎没有。'),
(3, 1, 2, 0, 'She is good ____ drawing.', 'at', 'in', 'on', 'for', 0, '', 'be good at 擅长。'),
(4, 1, 2, 0, 'Thank you ____ helping me.', 'to', 'with', 'for', 'of', 2, '', ''),
(5, 2, 1, 0, 'Each of the students ____ a new book.', 'have', 'has', 'having', 'are having', 1, '', 'each of 作主语，谓语用单数。'),
(6, 2, 1, 0, 'Two hours ____ not a long time.', 'is', 'are', 'be', 'were', 0, '', '时间作整体看，用单数。'),
(7, 2, 2, 0, 'This book is ____, not mine.', 'her', 'hers', 'she', 'herself', 1, '', ''),
(8, 2, 2, 0, 'They enjoyed ____ at the party.', 'them', 'their', 'theirs', 'themselves', 3, '', 'enjoy oneself 玩得开心。');
INSERT INTO article VALUES
(1, 3, 1, 1, 'Lin Feng is fourteen. He wants to be a scientist when he grows up. Every weekend he visits the science museum and asks the guides many questions.'),
(2, 3, 2, 1, 'Hangzhou is famous for the West Lake. Every year millions of visitors come to enjoy its beautiful views, especially in spring.'),
(3, 4, 1, 2, 'Ben lost his wallet on the bus. A girl found it and ____ it to him. Ben was very ____.'),
(4, 4, 2, 2, 'My mother gets up early ____ cook breakfast for us. She ____ works very hard.');
INSERT INTO subarticle VALUES
(0, 'How old is Lin Feng?', '12', '13', '14', '15', 2, ''),
(0, 'What does he want to be?', 'A teacher', 'A scientist', 'A guide', 'A doctor', 1, ''),
(1, 'What is Hangzhou famous for?', 'Its food', 'The West Lake', 'Its mountains', 'Its tea', 1, ''),
(1, 'When do visitors most like to come?', 'In spring', 'In summer', 'In autumn', 'In winter', 0, 'especially in spring'),
(2, '', 'gave', 'give', 'gives', 'giving', 0, ''),
(2, '', 'angry', 'sad', 'thankful', 'tired', 2, ''),
(3, '', 'for', 'to', 'and', 'but', 1, '不定式表目的。'),
(3, '', 'never', 'always', 'seldom', 'hardly', 1, '');
